/*
 * Computes a download-size label and a free-space check for store contents. getDownloadSizeText
 * turns the first app's file size in bytes into a "downloaded / total" label for a given percent,
 * with KB or MB units placed to suit the device's script. canDownloadAll uses classifyContent to
 * sort each content's first app by type into an app-only group or a with-file group. It then sums
 * each group's byte sizes and compares the totals with internal and external free space.
 */
package com.lge.lgworld.freecontent.service;

import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.StorageInfo;
import com.lge.lgworld.lib.util.TextUtil;

import java.util.ArrayList;

public class DownloadSizeHelper {
	/**
	 * Returns an empty string when contents, the first app's file or its size is null, or when the
	 * size does not parse. contents.apps must have at least one entry, or get(0) throws.
	 */
	public static String getDownloadSizeText(int nPercent, Contents contents) {
        String sOriginSize = "";
        String sDownloadSize = "";
        if (contents != null && contents.apps.get(0).file != null && contents.apps.get(0).file.size != null) {
        	long nSize = 0;
        	try {
        		nSize = Long.parseLong(contents.apps.get(0).file.size);
        	} catch (Exception e) {
        		return "";
        	}
             
            // The integer division happens before the float conversion, so only whole kilobytes
            // are kept: 1536 bytes gives 1 KB, not 1.5. Sizes of 1024 bytes or more take the MB or
            // KB branch. Smaller sizes go to the else branch, which divides by 1024.0F and keeps
            // the fraction, so 512 bytes gives 0.5 KB.
            float nKbSize = nSize / 1024;
            float nMbSize = 0;
            if (nKbSize >= 1) {
                nMbSize = nKbSize / 1024;
                if (nMbSize >= 1) {
                    // From 1024 whole KB upward the label uses MB: 3,145,728 bytes is 3072 KB,
                    // which is 3 MB, and at nPercent 50 the downloaded part is 1.5 MB.
                    sOriginSize = TextUtil.formatNumber(nMbSize);
                    nMbSize = nMbSize * nPercent / 100.0F;
                    sDownloadSize = TextUtil.formatNumber(nMbSize);
                    
                    // For Arabic or Persian the unit goes before the number.
                    if (DeviceInfo.isArabicOrPersian()) {
                        sOriginSize = "MB " + sOriginSize;
                        sDownloadSize = "MB " + sDownloadSize;
                    } else {
                        sOriginSize += " MB";
                        sDownloadSize += " MB";
                    }
                } else {
                    sOriginSize = TextUtil.formatNumber(nKbSize);
                    nKbSize = nKbSize * nPercent / 100.0F;
                    sDownloadSize = TextUtil.formatNumber(nKbSize);
                    
                    if (DeviceInfo.isArabicOrPersian()) {
                        sOriginSize = "KB " + sOriginSize;
                        sDownloadSize = "KB " + sDownloadSize;
                    } else {
                        sOriginSize += " KB";
                        sDownloadSize += " KB";
                    }
                }
            } else {
                nKbSize = nSize / 1024.0F;
                sOriginSize = TextUtil.formatNumber(nKbSize);
                sDownloadSize = TextUtil.formatNumber(nKbSize * nPercent / 100.0F);
                
                if (DeviceInfo.isArabicOrPersian()) {
                    sOriginSize = "KB " + sOriginSize;
                    sDownloadSize = "KB " + sDownloadSize;
                } else {
                    sOriginSize += " KB";
                    sDownloadSize += " KB";
                }
            }

            // Arabic or Persian reads total / downloaded; other languages read downloaded / total.
            if (DeviceInfo.isArabicOrPersian()) {
                sOriginSize = "" + sOriginSize + " / " + sDownloadSize;
            } else {
                sOriginSize = "" + sDownloadSize + " / " + sOriginSize;
            }
        }
        return sOriginSize;
    }
	
	 /**
	  * Sorts by the type of the content's first app. W, V, T and B join the with-file list checked
	  * against external space, and A and D join the app-only list checked against internal space.
	  * Any other type, or null, is added to neither list.
	  */
	 private static void classifyContent(ArrayList<Contents> allContents, ArrayList<String> appOnlyApp, ArrayList<String> withFile, int a_nPos, String fileSize) {
	        if ("W".equals(allContents.get(a_nPos).apps.get(0).type)
	                || "V".equals(allContents.get(a_nPos).apps.get(0).type)
	                || "T".equals(allContents.get(a_nPos).apps.get(0).type)
	                || "B".equals(allContents.get(a_nPos).apps.get(0).type)) {
	            withFile.add(fileSize);
	        } else if ("A".equals(allContents.get(a_nPos).apps.get(0).type)
	                || "D".equals(allContents.get(a_nPos).apps.get(0).type)) {
	            appOnlyApp.add(fileSize);
	        }
	    }
	 
	 public static boolean canDownloadAll(ArrayList<Contents> allContents) {
        ArrayList<String> appOnly_App = new ArrayList<String>();
        ArrayList<String> app_withFile = new ArrayList<String>();

		String fileSize = "0";        
        long nAppOnly = 0;
		long nAppWithFile = 0;
		long nInternalMemoryFreeSize = StorageInfo.getInternalAvailableBytes();
		long nExternalMemoryFreeSize = StorageInfo.getExternalAvailableBytes();

        for ( int i = 0 ; i < allContents.size(); i++ ) {
            fileSize = "0";
            // A null file counts as size "0". Sizes that fail to parse are logged and counted as 0
            // in the sums below.
            if ( allContents.get(i).apps.get(0).file != null ) {
            	fileSize = allContents.get(i).apps.get(0).file.size;
            }
            classifyContent(allContents, appOnly_App, app_withFile, i, fileSize);
        }
            
        for (int i=0; i<appOnly_App.size(); i++) {
			long nSize = 0;
			try {
				nSize = Long.parseLong(appOnly_App.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			nAppOnly += nSize;
		}
		
		for (int i=0; i<app_withFile.size(); i++) {
			long nSize = 0;
			try {
				nSize = Long.parseLong(app_withFile.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			nAppWithFile += nSize;
		}
		
		boolean bRet = true;
		
		long m_nFreeSpace = nInternalMemoryFreeSize;
		long m_nExFreeSpace = nExternalMemoryFreeSize;
		
		// Internal free space must exceed twice the app-only total and must also exceed 15 MiB
		// (15,728,640 bytes); an exactly equal value fails. For example, 100 MB of app-only
		// content needs more than 200 MB free internally.
		if ( (m_nFreeSpace <= (nAppOnly*2)) 
			  || 
			  (m_nFreeSpace <= (((long)(15*1024)*1024))) 
		   ) {
			bRet = false;
		} else if ( m_nExFreeSpace <= (nAppWithFile + (((long)(15*1024)*1024))) ) {
			bRet = false;
		} else {
			bRet = true;
		}
		return bRet;
	}
}
