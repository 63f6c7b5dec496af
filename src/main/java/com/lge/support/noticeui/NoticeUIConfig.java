/*
 * Adds no members to NoticeUiProvider and only gives the config type its own name.
 */
package com.lge.support.noticeui;

public interface NoticeUIConfig extends NoticeUiProvider {
}
