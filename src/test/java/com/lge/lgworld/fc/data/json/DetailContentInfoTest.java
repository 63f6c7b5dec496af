package com.lge.lgworld.fc.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailContentInfoTest {

	@Test
	public void bindsDetailAnswer() {
		String body = "{\"contents\":{\"id\":\"P100\",\"imgUrl\":\"/img/p100.png\",\"title\":\"Watch band\",\"bgColor\":\"ffffff\","
				+ "\"apps\":[{\"type\":\"A\",\"name\":\"com.example.band\",\"version\":\"3\",\"preload\":\"N\",\"cdn\":\"N\",\"drm\":{\"use\":\"N\"}}],"
				+ "\"price\":{\"type\":\"STANDARD\",\"currency\":\"USD\",\"settle\":\"9.99\"},\"wish\":\"Y\"},"
				+ "\"screenshots\":[\"/img/shot-1.png\",\"/img/shot-2.png\"],\"thumbnails\":[\"/img/shot-1.png\"],"
				+ "\"preview\":{\"type\":\"IMAGE\",\"url\":\"/img/shot-1.png\",\"blurFlag\":\"N\"},\"description\":\"A band\","
				+ "\"relates\":[{\"type\":\"S\",\"contents\":[],\"link\":{\"type\":\"L\",\"url\":\"/store/apis/products/phone/categories/310\"},\"more\":\"Y\"}],"
				+ "\"options\":[{\"id\":\"P100-1\",\"optId\":\"1\",\"title\":\"Black\",\"optType\":\"01\",\"stock\":\"Y\"}],\"secondOptions\":[],"
				+ "\"cs\":{\"delivery\":{\"price\":\"0\"},\"desc\":\"\"},\"giftPack\":{\"giftpackYn\":\"N\",\"rentalYn\":\"N\"},\"wish\":\"Y\"}";
		Genson genson = new GensonBuilder().useRuntimeType(true).failOnMissingProperty(false).create();

		DetailContentInfo info = genson.deserialize(body, DetailContentInfo.class);

		assertEquals("P100", info.contents.id);
		assertEquals(2, info.screenshots.size());
		assertEquals("/img/shot-1.png", info.preview.url);
		assertTrue(info.options.get(0).opStock);
		assertEquals("01", info.options.get(0).optType);
		assertTrue(info.relates.get(0).isMore);
		assertEquals("/store/apis/products/phone/categories/310", info.relates.get(0).link.url);
		assertEquals("0", info.cs.delivery.price);
		assertTrue(info.isWish);
	}
}
