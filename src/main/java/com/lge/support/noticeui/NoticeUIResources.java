/*
 * Republishes resource IDs from the generated R class in nested classes grouped by resource type:
 * view IDs, layouts, strings and styles. Each field holds the same int as its R counterpart,
 * whether it is set in its declaration or in its class's static block. Callers can therefore refer
 * to resources through these names rather than through R directly. The values are copied when each
 * nested class is first initialised.
 */
package com.lge.support.noticeui;

public final class NoticeUIResources {
    public static final class Id {
        /**
         * Blank finals such as this are legal only because the static block below assigns each one
         * exactly once; dropping or repeating an assignment there stops the class from compiling.
         */
        public static final int item_message;
        public static final int list_subtitle;
        public static final int notices_item;
        public static final int all = R.id.all;
        public static final int app_bar = R.id.app_bar;
        public static final int buttonBar = R.id.buttonBar;
        public static final int buttonBarLegacy = R.id.buttonBarLegacy;
        public static final int button_accept = R.id.button_accept;
        public static final int button_settings = R.id.button_settings;
        public static final int coordinator_layout = R.id.coordinator_layout;
        public static final int dummy_scrollview = R.id.dummy_scrollview;
        public static final int iconImageView = R.id.iconImageView;

        /**
         * Initialised inline while the matching up divider is assigned in the static block; either
         * form yields the same R value.
         */
        public static final int list_subtitle_divider_down = R.id.list_subtitle_divider_down;
        public static final int list_subtitle_divider_up;
        public static final int messageview;
        public static final int none;
        public static final int notices_list = R.id.notices_list;
        public static final int noticeui_list_divider;
        public static final int permissions_listview;
        public static final int textview;
        public static final int toolbar = R.id.toolbar;
        public static final int toolbar_layout = R.id.toolbar_layout;


        static {
            // Runs once when Id is first loaded, and every blank final declared above gets its
            // value here.
            list_subtitle_divider_up = R.id.list_subtitle_divider_up;
            noticeui_list_divider = R.id.noticeui_list_divider;
            messageview = R.id.messageview;
            list_subtitle = R.id.list_subtitle;
            none = R.id.none;
            item_message = R.id.item_message;
            permissions_listview = R.id.permissions_listview;
            textview = R.id.textview;

            notices_item = R.id.notices_item;
        }
    }

    public static final class Layout {
        /**
         * Like Id, this class mixes blank finals set in its static block with fields set in their
         * declarations.
         */
        public static final int appbar_title;
        public static final int noticeui_activity;
        public static final int noticeui_activity_actionbar;
        public static final int noticeui_activity_contents;
        public static final int dynamic_actionbar_dummy_scrollview = R.layout.dynamic_actionbar_dummy_scrollview;


        public static final int noticeui_activity_flux;


        static {
            appbar_title = R.layout.appbar_title;
            noticeui_activity = R.layout.noticeui_activity;
            noticeui_activity_actionbar = R.layout.noticeui_activity_actionbar;
            noticeui_activity_contents = R.layout.noticeui_activity_contents;
            noticeui_activity_flux = R.layout.noticeui_activity_flux;
        }

        /**
         * Field initialisers and static blocks run in textual order, but each field reads only
         * from R, so moving declarations around does not change any value.
         */
        public static final int notices_item = R.layout.notices_item;
        public static final int notices_item_flux = R.layout.notices_item_flux;
    }

    /**
     * Because this nested class is named String, the simple name String inside NoticeUIResources
     * refers to it rather than java.lang.String, so any text-typed code added here must write
     * java.lang.String.
     */
    public static final class String {
        public static final int bullet;
        public static final int disclosure_description;
        public static final int disclosure_go_to_settings = R.string.disclosure_go_to_settings;

        public static final int kcc_policy_app_permission;
        public static final int kcc_policy_guide_text1;
        public static final int kcc_policy_guide_text2;
        public static final int kcc_policy_ok = R.string.kcc_policy_ok;
        public static final int kcc_policy_permissions;
        public static final int kcc_policy_required;

        public static final int kcc_policy_settings = R.string.kcc_policy_settings;


        static {
            bullet = R.string.bullet;
            disclosure_description = R.string.disclosure_description;
            kcc_policy_app_permission = R.string.kcc_policy_app_permission;
            kcc_policy_guide_text1 = R.string.kcc_policy_guide_text1;
            kcc_policy_guide_text2 = R.string.kcc_policy_guide_text2;
            kcc_policy_permissions = R.string.kcc_policy_permissions;
            kcc_policy_required = R.string.kcc_policy_required;
        }
    }

    /**
     * Theme IDs for one variant with an action bar and one without.
     */
    public static final class Style {
        public static final int NoticeUITheme;
        public static final int NoticeUITheme_NoActionBar;


        static {
            NoticeUITheme = R.style.NoticeUITheme;
            NoticeUITheme_NoActionBar = R.style.NoticeUITheme_NoActionBar;
        }
    }
}
