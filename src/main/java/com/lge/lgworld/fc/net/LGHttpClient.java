/*
 * Downloads an image over HTTP with Apache HttpClient, checks that the response has a known image
 * content type, decodes it into a Bitmap and writes a re-encoded copy into the app's cache
 * directory. request builds a fresh client for each call and copies every response header into
 * m_oResponseHeader for getResponseHeader. It then hands the entity to processBitmapEntity. The
 * per-request fields are set only while request runs and are cleared in its finally block, so
 * setDisconnect can abort only a request in flight on another thread. Every failure caught in
 * request is rethrown as an LGException with a numeric code.
 */
package com.lge.lgworld.fc.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class LGHttpClient implements INetworkConnection {
	public final static int READ_TIMEOUT = 60000;
	public final static int SOCKET_TIMEOUT = 60000;
	public final static int GET = 0;
	public final static int POST = 1;
	public final static int PUT = 2;
	public final static int DELETE = 3;
	Context m_oContext = null;
	HttpGet m_oHttpRequest = null;
	HttpClient m_oHttpclient = null;
	HttpResponse m_oResponse = null;
	HttpEntity m_oEntity = null;
	/**
	 * Headers of the latest response, keyed by name; a repeated header name keeps only its last
	 * value because put overwrites. The same map instance is handed out by getResponseHeader and
	 * is cleared when each new response arrives.
	 */
	HashMap<String, String> m_oResponseHeader = new HashMap<String, String>();
	public LGHttpClient(Context a_oContext) {
		m_oContext = a_oContext;
	}

	/**
	 * Narrows the interface's Object result to Bitmap; the returned bitmap may be null when the
	 * body cannot be decoded.
	 */
	@Override
	public Bitmap request(int a_nRequestApi, DownloadInfo a_oAppinfo, int method, String a_sUrl, Map a_oHeader, QueryString a_oBody) throws LGException, Exception {
		m_oHttpRequest = null;
		m_oHttpclient = null;
		m_oResponse = null;
		m_oEntity = null;
		try {
			// Spaces are percent-encoded because URL.toURI rejects literal spaces, e.g. "a b.png"
			// becomes "a%20b.png"; other illegal characters are left as they are and end as code
			// 994.
			String s = a_sUrl.replace(" ", "%20");
			DebugPrint.print("LG_WORLD", "a_sUrl = " + s);
			URL oUrl = new URL(s);
			// Sends an HTTP GET whatever method code, header map or body is passed in.
			m_oHttpRequest = new HttpGet(oUrl.toURI());
			m_oHttpclient = new DefaultHttpClient();
			// Both the socket read timeout and the connect timeout use SOCKET_TIMEOUT, 60 seconds
			// each.
			HttpConnectionParams.setSoTimeout(m_oHttpclient.getParams(), SOCKET_TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(m_oHttpclient.getParams(), SOCKET_TIMEOUT);		
			m_oResponse = m_oHttpclient.execute(m_oHttpRequest);
			m_oEntity = m_oResponse.getEntity();
			Header[] header = m_oResponse.getAllHeaders();
			m_oResponseHeader.clear();
			for (int i = 0; i < header.length; i++) {
				m_oResponseHeader.put(header[i].getName(), header[i].getValue());
			}
			DebugPrint.printDebug("LG_WORLD", "_______(REQ_BITMAP) LENGTH=" + m_oEntity.getContentLength() + ", TYPE=" + (m_oEntity.getContentType()) + "\n\t\t\t\t\t\tURL=" + s);
			// A length of -1 means the server sent no Content-Length, for example with chunked
			// transfer. Such responses raise TYPE_NULLTYPE, the error type that LGNetwork's retry
			// loops treat as retryable.
			if (m_oEntity.getContentLength() == -1) {
				DebugPrint.print("LG_WORLD", "m_oEntity.getContentLength() =" + m_oEntity.getContentLength());
				throw new LGException(LGException.TYPE_NULLTYPE, "TYPE_NULLTYPE + (m_oEntity.getContentLength() == -1)");
			}			
			String sContentType = "";
			// With no Content-Type header, the type is inferred from the URL by
			// Utils.makeURLToContentType.
			if (m_oEntity.getContentType() == null) {
				sContentType = Utils.makeURLToContentType(oUrl);
				DebugPrint.print("LG_WORLD","oUrl= " + oUrl + ", Utils.makeURLToContentType(oUrl)=" + sContentType);
			} else {
				String sValue = m_oEntity.getContentType().getValue();
				// strip parameters such as "; charset=..."
				if (sValue != null) {
					int offset = sValue.indexOf(';');
					// offset > 0 keeps the part before the first ';', so "image/png;
					// charset=UTF-8" becomes "image/png"; a value that starts with ';' is kept
					// whole.
					if (offset > 0) {
						sContentType = sValue.substring(0, offset).trim();
					} else {
						sContentType = sValue;
					}
				}
			}
			if (sContentType == null) {
				throw new LGException(LGException.TYPE_NULLTYPE, "TYPE_NULLTYPE (sContentType is null)");
			}
			DebugPrint.print("LG_WORLD", "http.getContentType()= "+sContentType);
			// Only jpg, jpeg, gif, bmp and png pass, matched with contains: "image/png" passes
			// while "text/html" throws TYPE_INVALID_CONTENTTYPE.
			if (!(sContentType.contains("image/jpg") || sContentType.contains("image/gif") || sContentType.contains("image/bmp") || sContentType.contains("image/png") || sContentType.contains("image/jpeg"))) {
				throw new LGException(LGException.TYPE_INVALID_CONTENTTYPE, "TYPE_INVALID_CONTENTTYPE (" + sContentType + ")");
			}
			final Bitmap oImage = processBitmapEntity(a_nRequestApi, m_oEntity, oUrl, sContentType);			
			return oImage;				
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new LGException(994, e.getMessage());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new LGException(994, e.getMessage());
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// SocketTimeoutException and MalformedURLException both extend IOException, so their
			// catches must stay ahead of the IOException one to keep codes 997 and 994 instead of
			// 996.
			throw new LGException(997, e.getMessage());
		}catch (IOException e) {
			e.printStackTrace();
			throw new LGException(996, e.getMessage());
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			// OutOfMemoryError from decoding is an Error rather than an Exception, so it needs its
			// own catch to be turned into code 991.
			throw new LGException(991, e.getMessage());
		}catch (Exception e) {
			e.printStackTrace();
			throw new LGException(996, e.getMessage());
		}finally{
			try {
				if(m_oHttpclient != null) {
					// Shutting down the connection manager releases the connection and any unread
					// body. Nulling the fields afterwards leaves setDisconnect nothing to abort
					// once the call is over.
					m_oHttpclient.getConnectionManager().shutdown();
					m_oHttpclient = null;
				}
				if(m_oHttpRequest != null) {
					m_oHttpRequest = null;
				}
				if(m_oResponse != null) {
					m_oResponse = null;
				}
				if(m_oEntity != null) {
					m_oEntity = null;
				}
			}catch(Exception e) {}
		}
	}

	@Override
	public Map getResponseHeader() {
		return m_oResponseHeader;
	}	
	
	@Override
	public void setDisconnect(){
		// Aborting from another thread makes the blocked execute or read in request fail, and
		// request reports that failure as an LGException.
		if( m_oHttpRequest != null ){
			m_oHttpRequest.abort();
		}
	}

	/**
	 * Decodes the entity into a Bitmap and also writes it to a cache file named after the URL. It
	 * returns the bitmap, or null if it could not be decoded.
	 */
	private Bitmap processBitmapEntity(int a_nRequestApi, HttpEntity entity,URL a_oUrl, String sContentType) throws LGException, Exception,OutOfMemoryError {
		FileOutputStream oFos = null;
		Bitmap oBitmap = null;

		try {
			BitmapFactory.Options oOptions = new BitmapFactory.Options();
			// Bodies over 100000 bytes decode with inSampleSize 2, halving width and height to a
			// quarter of the pixels; e.g. 150000 bytes gives 2, exactly 100000 gives 1.
			if (entity.getContentLength() > 100000) {
				oOptions.inSampleSize = 2;
			}
			else {
				oOptions.inSampleSize = 1;
			}
			
			// BufferedHttpEntity reads a streamed body fully into memory, so decodeStream gets a
			// complete in-memory copy.
			BufferedHttpEntity oBufHttpEntity = new BufferedHttpEntity(entity);
			// decodeStream returns null for undecodable data; the cache file is still created
			// below and left empty in that case.
			oBitmap = BitmapFactory.decodeStream(oBufHttpEntity.getContent(), null, oOptions);
			
			// Cache file name: URL without scheme and host, with '/' replaced by '_'
			String sFileName = a_oUrl.toString();
			DebugPrint.print("LG_WORLD", "processBitmapEntity :: sUrl="+sFileName);
			
			if(sFileName.contains("/")){
				if(sFileName.contains("http://")){
					sFileName = sFileName.replace("http://", "");
					sFileName = sFileName.replace("/", "_");
				}else{
					sFileName = sFileName.replace("/", "_");
				}
				sFileName = sFileName.substring(sFileName.indexOf("_")+1, sFileName.length());				
			}	
			DebugPrint.print("LG_WORLD", "processBitmapEntity :: sFileName="+sFileName);
			File oCacheDir = null;
			try{
				// getExternalCacheDir is absent on older platforms (NoSuchMethodError) and returns
				// null when external storage is unavailable; both cases fall back to the internal
				// cache directory.
				oCacheDir = m_oContext.getExternalCacheDir();
			} catch( NoSuchMethodError e ) {
				oCacheDir = m_oContext.getCacheDir();
			}
			
			if( oCacheDir == null )
				oCacheDir = m_oContext.getCacheDir();
			String sFilePath = oCacheDir + "/" + sFileName;
			File oImageFile = new File( sFilePath );			
			// An existing file of the same name is overwritten, so URLs that map to the same name
			// share one cache file.
			oFos = new FileOutputStream(oImageFile);
			if (oBitmap != null) {
				// JPEG is written at quality 85; PNG ignores the quality value, and gif and bmp
				// content is re-encoded as PNG under its original file name.
				if (sContentType.contains("image/jpg") || sContentType.contains("image/jpeg")) {
					oBitmap.compress(Bitmap.CompressFormat.JPEG, 85, oFos);
				} 
				else if (sContentType.contains("image/png")) {
					oBitmap.compress(Bitmap.CompressFormat.PNG , 85, oFos);
				} 
				else {
					oBitmap.compress(Bitmap.CompressFormat.PNG , 85, oFos);
				}

			}
			oFos.flush();
			oFos.close();
			return oBitmap;			

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (oFos != null) {
				try {
					oFos.close();
				} catch(NullPointerException ne) {
					DebugPrint.print("LG_WORLD", "DO NOTHING NullPointerException  ne" + ne.getMessage());
				} catch(IOException ioe) {
					DebugPrint.print("LG_WORLD", "request  ioe" + ioe.getMessage());
					throw ioe;
				}
			}
		}
		
	}
	/**
	 * Decodes only the image header (inJustDecodeBounds) to read the width without allocating
	 * pixels, returning 0 if reading the entity throws. It consumes the entity's content stream,
	 * so a non-repeatable entity cannot be read again afterwards.
	 */
	public static int getBitmapOfWidth( HttpEntity entity ) {
        int  width = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(entity.getContent(),null,options);
            width = options.outWidth;
         } catch (Exception e) {
         }
         return width;
    } 

	/**
	 * Works like getBitmapOfWidth but reads the height, with the same 0 on exception and the same
	 * stream consumption.
	 */
	public static int getBitmapOfHeight( HttpEntity entity ) {
        int  height = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(entity.getContent(),null,options);
            height = options.outHeight;
         } catch (Exception e) {
         }
         return height;
    }
}
