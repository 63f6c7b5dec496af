/*
 * Dispatches an Intent on its JUMP_TYPE extra to category, collection or event handling, and
 * records the result through inherited ItemActionBuilder helpers. Any other jump type records
 * nothing. Category data is taken straight from extras. Collection and event both resolve to a URL
 * plus a source tag that defaults to "in" when the intent has no from extra.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;

import com.lge.lgworld.fc.download.UrlParser;
import com.lge.lgworld.fc.download.request.DeviceType;

public class IntentJumpHandler extends ItemActionBuilder<Intent> {

    public IntentJumpHandler(Intent builder) {
        super(builder);
    }

    /**
     * STORE_TYPE is read as a Serializable and cast, so it must hold a DeviceType or be absent.
     */
    private void jumpToCategory(Intent intent) {
        putCategory(intent.getStringExtra("CATEGORY_NAME"),
                intent.getStringExtra("CATEGORY_ID"), intent.getStringExtra("CATEGORY_NAME"),
                null, intent.getStringExtra("ACTION_TYPE"), (DeviceType) intent.getSerializableExtra("STORE_TYPE"));
    }

    private void jumpToCollection(Intent intent) {
        String url = intent.getStringExtra("URL");
        try {
            UrlParser urlParser = new UrlParser(url);
            // A URL outside the web-view path is rebuilt as the card-info web-view URL from its
            // code parameter; for example code=42 ends the new URL with collectionId=42.
            if (!urlParser.isWebViewPath()) {
                url = "/store/webview/products/cards/retrieveCardInfo.dev?storeGubunCode=AP&collectionType=T01&collectionId="
                        + urlParser.getParam("code");
            }
            String from = intent.getStringExtra("from") == null ? "in" : intent.getStringExtra("from");
            super.putUrlAndSource(url, from);
        } catch (IllegalArgumentException e) {
            // A URL the parser rejects records nothing.
            return;
        }
    }

    @Override
    public void processItem(Intent intent) {
        String jumpType = intent.getStringExtra("JUMP_TYPE");
        if ("JUMP_CATAGORY".equals(jumpType)) {
            jumpToCategory(intent);
        } else if ("JUMP_COLLECTION".equals(jumpType)) {
            jumpToCollection(intent);
        } else if ("JUMP_EVENT".equals(jumpType)) {
            // Same "in" default for a missing from extra as in jumpToCollection.
            if (intent.getStringExtra("from") == null) {
                super.putUrlAndSource(intent.getStringExtra("URL"), "in");
            } else {
                super.putUrlAndSource(intent.getStringExtra("URL"), intent.getStringExtra("from"));
            }
        }
    }
}
