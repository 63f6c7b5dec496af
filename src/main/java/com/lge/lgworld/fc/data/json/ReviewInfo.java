/*
 * Maps a paged review listing for a product from JSON into immutable objects through Genson's
 * annotated constructors. Only the total count and each review's rating are converted, using
 * helpers inherited from AbsConvertValue; page values, ids and dates stay strings. The caller's
 * own review is held separately as an OwnReview. The viewAll, register, update and delete entries
 * are bound as nested Link objects.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.Link;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class ReviewInfo extends AbsConvertValue {
	public final int    		iTotCount;
	public final String			totPage;	
	public final String			pageSize;	
	public final String			curPage;	
	public final String			productId;
	public final OwnReview		ownReview;
	public final List<Reviews>	reviews;
	public final Link			viewAll;
	public final Link			register;
	public final Link			update;
	public final Link			delete;
	
	public ReviewInfo(@JsonProperty("totCount") final String totCount, @JsonProperty("totPage") final String totPage,
					  @JsonProperty("pageSize") final String pageSize, @JsonProperty("curPage") final String curPage, @JsonProperty("productId") final String productId,
					  @JsonProperty("ownReview") final OwnReview ownReview, @JsonProperty("reviews") final List<Reviews> reviews,
					  @JsonProperty("viewAll") final Link viewAll, @JsonProperty("register") final Link register,
					  @JsonProperty("update") final Link update, @JsonProperty("delete") final Link delete) {
		// totCount is the only paging value converted to a number. totPage, pageSize and curPage
		// keep the server's text, so a caller must parse them before doing any arithmetic.
		this.iTotCount	= toInteger(totCount);
		this.totPage = totPage;
		this.pageSize = pageSize;
		this.curPage = curPage;
		this.productId = productId;
		this.ownReview = ownReview;
		this.reviews = reviews;
		this.viewAll = viewAll;
		this.register = register;
		this.update = update;
		this.delete = delete;
	}
	
	/**
	 * One listed review. It extends AbsConvertValue so that its rating string can pass through
	 * toFloat into fRating.
	 */
	public static class Reviews extends AbsConvertValue {
		public final String 		seq;	
		public final String			id;	
		public final String			contents;
		public final float			fRating;
		public final String			user;
		public final String			date;
		public final List<String>	reply;

		public Reviews(@JsonProperty("seq") final String seq, @JsonProperty("id") final String id, @JsonProperty("contents") final String contents,
					   @JsonProperty("rating") final String rating, @JsonProperty("user") final String user, @JsonProperty("date") final String date, @JsonProperty("reply") final List<String> reply) {
			this.seq = seq;	
			this.id = id;	
			this.contents = contents;
			this.fRating = toFloat(rating);
			this.user = user;
			this.date = date;
			this.reply = reply;
		}	
	}
	
	public static class OwnReview implements JsonData {
		public final boolean		ownFlag;
		public final String			id;	
		public final String			contents;
		public final String			rating;
		public final String			date;

		public OwnReview(@JsonProperty("flag") final String flag, @JsonProperty("id") final String id, @JsonProperty("contents") final String contents,
						 @JsonProperty("rating") final String rating, @JsonProperty("date") final String date) {
			// ownFlag is true only when flag is "U" or "u"; null or any other value gives false.
			// Unlike Reviews, this class keeps rating as an unconverted string.
			this.ownFlag = "U".equalsIgnoreCase(flag);
			this.id = id;	
			this.contents = contents;
			this.rating = rating;
			this.date = date;
		}	
	}
}
