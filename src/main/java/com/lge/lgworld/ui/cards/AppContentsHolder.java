/*
 * Binds an app-style content card: a top strip with a category icon and name, a grade badge, a
 * separate title and singer layout for one category id, and a bottom purchase button whose label
 * depends on whether the app's package is on the device and older than the server's version.
 * initViews must run before any bind method, because every other method reads the view fields it
 * sets. Data flows from the Contents item into the views, and hideBottom also writes isInstalled
 * and isUpdate back into the item, so later binds of the same item see those flags.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.comp.DownloadButtonUpdater;
import com.lge.lgworld.ui.view.RecyclingImageView;

public class AppContentsHolder extends ContentsItemHolder {
    private ViewGroup   topLayout;
    private ImageView   categoryIcon;
    private TextView    categoryName;
    private ImageView   gradeIcon;
    private Button      purchaseButton;
    private ViewGroup   hifiLayout;
    private TextView    hifiTitle;
    private TextView    hifiSinger;

    public AppContentsHolder(View rootView, int itemType) {
        super(rootView, itemType);
    }

    /**
     * Hides the badge first and shows it only when a drawable is chosen. For certified items, the
     * first app's grade is mapped by ViewUtil.getSimboloDrawable, where -1 means no drawable. For
     * other items, only the grade string "18" gets R.drawable.icon_level. Reads apps.get(0), so
     * apps is expected to hold at least one entry.
     */
    private void updateGradeIcon(Contents item) {
        gradeIcon.setVisibility(View.GONE);

        if (item.isCertified) {
            int grade = ViewUtil.getSimboloDrawable(item.apps.get(0).grade);
            if (grade == -1) {
                return;
            }
            gradeIcon.setBackgroundResource(grade);
        } else {
            if ("18".equals(item.apps.get(0).grade)) {
                gradeIcon.setBackgroundResource(R.drawable.icon_level);
            } else {
                return;
            }
        }
        gradeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Asks PackageManager for the package and returns its versionCode. Returns -1 when the package
     * is not found, and hideBottom reads that as not installed.
     */
    public int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return -1;
    }

    @Override
    public void bindDetails(Context context, int itemIndex, Contents contents) {
        updateGradeIcon(contents);
    }

    @Override
    protected void showTitle(Contents contents) {
        super.showTitle(contents);
        /* hifi audio items show title and singer in their own layout */
        if (hifiLayout != null) {
            // Hidden first so the layout does not stay visible from an item bound earlier into
            // this holder.
            hifiLayout.setVisibility(View.GONE);
        }
        if (contents.categoryId == null || contents.singer == null || hifiLayout == null) {
            return;
        }
        // Only category id "122", compared ignoring case, swaps titleText for the title and singer
        // layout. Other categories keep what super.showTitle set. The early return above needs a
        // non-null singer as well.
        if ("122".equalsIgnoreCase(contents.categoryId)) {
            titleText.setVisibility(View.GONE);
            hifiLayout.setVisibility(View.VISIBLE);
            hifiTitle.setText(contents.title);
            hifiSinger.setText(contents.singer);
        }
    }

    @Override
    public void bindItem(ImageLoader imageLoader, int itemIndex, Context context, Contents item) {

        topLayout.setVisibility(View.GONE);
        if (itemIndex != 0) {
            topLayout.setVisibility(View.VISIBLE);

            deleteButton.setVisibility(View.GONE);
            if (itemIndex == 1) {
                deleteButton.setVisibility(View.VISIBLE);
            }

            /*app icon*/
            if (!TextUtils.isEmpty(item.categoryIcon)) {
                loadImage(imageLoader, item.categoryIcon, categoryIcon);
            }

            /*app category name*/
            if (!TextUtils.isEmpty(item.category)) {
                categoryName.setText(item.category);
            }
        }
    }

    @Override
    public void showImage(ImageLoader imageLoader, Contents item) {
        super.showImage(imageLoader, item);
        // Reloads the category icon only when bindItem has made the top strip visible, so the
        // result depends on bindItem running first for this item.
        if (topLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(item.categoryIcon)) {
            loadImage(imageLoader, item.categoryIcon, categoryIcon);
        }
    }

    @Override
    public void initViews() {
        topLayout = (ViewGroup) rootView.findViewById(R.id.TopLayout);
        categoryIcon = (RecyclingImageView) rootView.findViewById(R.id.category_type_icon);
        categoryName = (TextView) rootView.findViewById(R.id.cateory_name);
        gradeIcon = (ImageView) rootView.findViewById(R.id.grade_icon);

        purchaseButton = (Button) rootView.findViewById(R.id.PurchaseBtn);

        hifiLayout = (ViewGroup) rootView.findViewById(R.id.HiFiLayout);
        hifiTitle = (TextView) rootView.findViewById(R.id.HiFiTitle);
        hifiSinger = (TextView) rootView.findViewById(R.id.HiFiSinger);
    }

    @Override
    protected void hideBottom(Context context, int itemIndex, Contents item) {
        super.hideBottom(context, itemIndex, item);

        // Only itemIndex 2 gets the purchase button. Every other index keeps what super.hideBottom
        // decided.
        if (itemIndex != 2) {
            return;
        }

        bottomLayout.setVisibility(View.VISIBLE);

        purchaseButton.setVisibility(View.VISIBLE);
        // Compares the device versionCode with the server's iVersion. For example, installed 5
        // with iVersion 7 sets isUpdate, while iVersion 5 leaves isUpdate as it was. A result of
        // -1 leaves both flags untouched.
        int vCode = getVersionCode(context, item.apps.get(0).name);
        if (vCode > -1) {
            item.isInstalled = true;

            if (item.apps.get(0).iVersion > vCode) {
                item.isUpdate = true;
            }
        }

        // An update shows a non-clickable update label. Otherwise ContentsInstallChecker decides
        // between letting DownloadButtonUpdater style a clickable button and showing a
        // non-clickable install label.
        if (item.isUpdate && item.isInstalled) {
            purchaseButton.setClickable(false);
            purchaseButton.setText(context.getResources().getString(R.string.button_string_update));
        } else {
            boolean installed = ContentsInstallChecker.isContentInstalled(
                    context, item.apps.get(0).type, item.apps.get(0).name, item.id, item.categoryId);

            if (installed) {
                purchaseButton.setClickable(true);
                new DownloadButtonUpdater(null, purchaseButton, item, context, null).updateButtons();
                // If DownloadButtonUpdater hid the button, the whole bottom bar is hidden as well,
                // so no empty strip remains.
                if (purchaseButton.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                purchaseButton.setClickable(false);
                purchaseButton.setText(context.getResources().getString(R.string.install));
            }
        }
    }
}
