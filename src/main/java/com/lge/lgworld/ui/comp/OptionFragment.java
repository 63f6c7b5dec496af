/*
 * Shows the option pickers for one product and reports the user's choices to the hosting activity.
 * setDetailContent picks the layout from the first option's type: "01" shows a grid of color
 * swatches, "02" and "04" show a first-option dropdown, and any other type hides the option area.
 * Each path then adds a second-option dropdown when second options exist. Dropdowns open
 * single-choice dialogs whose rows come from label lists built alongside the dialog adapters.
 * Choices go to the activity, which also returns the earlier selection used to title each
 * dropdown. setDetailContent relies on the views and listener set in onCreateView, so it must be
 * called after it.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.DetailContentInfo;

import java.util.ArrayList;
import java.util.List;

public class OptionFragment extends Fragment {

    private GridView colorGrid;
    private ViewGroup optionArea;
    private ViewGroup colorSelectorArea;
    private ViewGroup dropdownArea;
    private LinearLayout firstOptionLayout;
    private LinearLayout secondOptionLayout;
    private TextView firstOptionText;
    private TextView secondOptionText;
    private ColorAdapter colorAdapter;
    private SpannableListAdapter firstOptionAdapter; // for first option dialog
    private SpannableListAdapter secondOptionAdapter; // for second option dialog
    private DetailContentInfo detailContent;
    private ListPagingCallback optionListener = null;
    private ArrayList<Boolean> firstOptionStock; // stock state per first option, disables sold-out items in the dialog
    /**
     * Dialog labels for the first options in the order of detailContent.options, with sold-out
     * ones marked and struck through.
     */
    private ArrayList<SpannableString> firstOptionLabels;
    private ArrayList<SpannableString> secondOptionLabels;
    /**
     * Ids of the kept second options, filled alongside the labels.
     */
    private ArrayList<String> secondOptionIds;
    private ArrayList<Integer> secondOptionIndexes; // each dialog row's index in secondOptions

    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel closes the dialog without changing any selection.
            dialog.cancel();
        }
    };

    // First Option variables
    private int selectedFirstIndex = -1;
    private View.OnClickListener firstOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Callback.onClick_ENTER and onClick_EXIT bracket the handler with Dynatrace's
            // callback hooks.
            Callback.onClick_ENTER(v);
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
            builder.setTitle(R.string.lgsw_web_2000);
            // The stored index marks the current choice; -1 leaves every row unchecked.
            builder.setSingleChoiceItems(firstOptionAdapter, selectedFirstIndex, firstOptionSelectListener);
            builder.setNegativeButton(R.string.button_string_cancel, cancelListener);
            builder.create().show();
            Callback.onClick_EXIT();
        }
    };
    private DialogInterface.OnClickListener firstOptionSelectListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int item) {
            // A sold-out row keeps the dialog open and leaves the selection as it was.
            if (!firstOptionStock.get(item)) { // if chosen item is disabled,
                Toast.makeText(getContext(), R.string.option_sold_out, Toast.LENGTH_SHORT).show();
            } else {
                firstOptionText.setText(firstOptionLabels.get(item));

                selectedFirstIndex = item;
                optionListener.onFirstOptionSelected(item);

                // For type "04" the first option also drives the color, so the same index is
                // reported as a color selection.
                if("04".equals(detailContent.options.get(0).optType)) {
                    optionListener.onColorSelected(selectedFirstIndex);
                }

                dialog.dismiss();
            }
        }
    };

    // Second Option variables
    private int selectedSecondIndex = -1;
    private View.OnClickListener secondOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Callback.onClick_ENTER(v);
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
            builder.setTitle(R.string.lgsw_web_2000);
            builder.setSingleChoiceItems(secondOptionAdapter, selectedSecondIndex, secondOptionSelectListener);
            builder.setNegativeButton(R.string.button_string_cancel, cancelListener);
            builder.create().show();
            Callback.onClick_EXIT();
        }
    };
    private DialogInterface.OnClickListener secondOptionSelectListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int item) {
            // item is a row of the filtered dialog list, not a position in
            // detailContent.secondOptions.
            secondOptionText.setText(secondOptionLabels.get(item));

            selectedSecondIndex = item;
            // Reports the original position. Example: secondOptions [untitled, A, B] give rows [A,
            // B] and indexes [1, 2], so picking row 0 reports 1.
            optionListener.onSecondOptionSelected(secondOptionIndexes.get(item));

            dialog.dismiss();
        }
    };

    private void updateOptions() {
        if (detailContent.options == null) {
            optionArea.setVisibility(View.GONE);
            dropdownArea.setVisibility(View.GONE);
            colorSelectorArea.setVisibility(View.GONE);
        } else {
            // "03" falls to the last branch, which hides the option area.
            String type = "03"; // default value
            if (detailContent.options.get(0) != null) {
                type = detailContent.options.get(0).optType;
            }

            if ("01".equalsIgnoreCase(type)) {
                // A color product starts with the first in-stock swatch selected; when none is in
                // stock, nothing is reported.
                for (int i = 0; i < detailContent.options.size(); i++) {
                    if (detailContent.options.get(i).opStock) {
                        optionListener.onColorSelected(i);
                        break;
                    }
                }

                colorAdapter = new ColorAdapter();
                colorGrid.setAdapter(colorAdapter);
                // The color grid replaces the first dropdown, and false lets the dropdown area
                // hide when no second option is kept.
                firstOptionLayout.setVisibility(View.GONE);
                updateSecondOptions(false);
            } else if ("02".equalsIgnoreCase(type) || "04".equalsIgnoreCase(type)) {
                colorSelectorArea.setVisibility(View.GONE);
                buildFirstOptions();
                // true keeps the dropdown area visible for the first dropdown even when no second
                // option is kept.
                updateSecondOptions(true);
            } else {
                colorSelectorArea.setVisibility(View.GONE);
                dropdownArea.setVisibility(View.GONE);
                optionArea.setVisibility(View.GONE);
                // updateSecondOptions can show the option and dropdown areas again when second
                // options exist, so such a product shows only the second dropdown.
                updateSecondOptions(false);
                return;
            }
            optionArea.setVisibility(View.VISIBLE);
        }
    }

    private void updateSecondOptions(boolean visible) {
        // Stays true when secondOptions is null or every entry lacks an id or a title.
        boolean gone = true;
        if (detailContent.secondOptions != null) {
            secondOptionLabels = new ArrayList<>();
            secondOptionIds = new ArrayList<>();
            secondOptionIndexes = new ArrayList<>();

            for (int i = 0; i < detailContent.secondOptions.size(); i++) {
                DetailContentInfo.SecondOptions stock = detailContent.secondOptions.get(i);
                // Entries missing an id or a title are left out, so dialog rows and secondOptions
                // positions can differ; secondOptionIndexes maps between them.
                if (!TextUtils.isEmpty(stock.id) && !TextUtils.isEmpty(stock.title)) {
                    SpannableString option = new SpannableString(stock.title);
                    secondOptionLabels.add(option);
                    secondOptionIds.add(stock.id);
                    secondOptionIndexes.add(i);
                    gone = false;
                }
            }
            // With a null stock list, every second-option row is passed without stock states.
            secondOptionAdapter = new SpannableListAdapter(getContext(), android.R.layout.select_dialog_singlechoice,
                    android.R.id.text1, secondOptionLabels, null);

            // update title for selected second option if it was selected before
            int savedIndex = optionListener.getSecondOptionIndex();
            // The saved index counts positions in secondOptions, the same kind of index that
            // onSecondOptionSelected receives.
            if (savedIndex >= 0) {
                secondOptionText.setText(detailContent.secondOptions.get(savedIndex).title);
            } else {
                secondOptionText.setText(R.string.lgsw_web_2000);
            }

            secondOptionLayout.setOnClickListener(secondOptionClickListener);
            secondOptionLayout.setVisibility(View.VISIBLE);
            dropdownArea.setVisibility(View.VISIBLE);
            optionArea.setVisibility(View.VISIBLE);
        }
        // The dropdown area is hidden only when no first dropdown shares it.
        if (gone) {
            secondOptionLayout.setVisibility(View.GONE);
            if (!visible) {
                dropdownArea.setVisibility(View.GONE);
            }
        }
    }

    private void buildFirstOptions() {
        firstOptionLabels = new ArrayList<>();
        firstOptionStock = new ArrayList<>();

        for (int i = 0; i < detailContent.options.size(); i++) {
            DetailContentInfo.Options options = detailContent.options.get(i);
            StringBuilder mutableString = new StringBuilder(options.title);
            SpannableString optionLabel;
            if (options.opStock) {
                optionLabel = new SpannableString(mutableString);
            } else {
                // A sold-out label gets the sold-out text in parentheses, and only the title part
                // is struck through. Example: the title "Blue" becomes "Blue (" plus the sold-out
                // text plus ")", with its first 4 characters struck.
                mutableString = mutableString.append(" (").append(getString(R.string.sold_out)).append(")");
                optionLabel = new SpannableString(mutableString);
                optionLabel.setSpan(new StrikethroughSpan(), 0, options.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            firstOptionLabels.add(optionLabel);
            firstOptionStock.add(options.opStock);
        }

        // The stock list lets the adapter show sold-out rows as disabled.
        firstOptionAdapter = new SpannableListAdapter(getContext(), android.R.layout.select_dialog_singlechoice,
                android.R.id.text1, firstOptionLabels, firstOptionStock);

        // update title for selected option if it was selected before
        int savedIndex = optionListener.getFirstOptionIndex();
        // The saved index is a position in detailContent.options, which matches the dialog rows
        // one to one.
        if (savedIndex >= 0) {
            firstOptionText.setText(detailContent.options.get(savedIndex).title);
        } else {
            firstOptionText.setText(R.string.lgsw_web_2000);
        }

        firstOptionLayout.setOnClickListener(firstOptionClickListener);
        firstOptionLayout.setVisibility(View.VISIBLE);
        dropdownArea.setVisibility(View.VISIBLE);
    }

    public void setDetailContent(DetailContentInfo detailContent) {
        // A null argument is stored, but the views stay as they were.
        this.detailContent = detailContent;

        if (this.detailContent == null) {
            return;
        }

        updateOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the activity does not implement
        // ListPagingCallback.
        optionListener = (ListPagingCallback) getActivity();

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.acc_option_fragment, container, false);

        optionArea = (ViewGroup)view.findViewById(R.id.option_area);
        colorSelectorArea = (ViewGroup)view.findViewById(R.id.color_selector_area);
        dropdownArea = (ViewGroup)view.findViewById(R.id.dropdown_area);

        firstOptionLayout = (LinearLayout)view.findViewById(R.id.first_option_layout);
        secondOptionLayout = (LinearLayout)view.findViewById(R.id.second_option_layout);

        firstOptionText = (TextView)view.findViewById(R.id.first_option);
        secondOptionText = (TextView)view.findViewById(R.id.second_option);

        colorGrid = (GridView)view.findViewById(R.id.color_selector);
        // Auto-mirroring flips the dropdown backgrounds in right-to-left layouts.
        android.support.v4.graphics.drawable.DrawableCompat.setAutoMirrored(firstOptionLayout.getBackground(), true);
        android.support.v4.graphics.drawable.DrawableCompat.setAutoMirrored(secondOptionLayout.getBackground(), true);

        return view;
    }

    /**
     * Adapter for Color Options
     */
    class ColorAdapter extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * Check buttons indexed by option position, appended as each position's view is first
         * built; highlightSelected expects one for every position up to getCount.
         */
        public List<ImageButton> checkButtons = null;

        public ColorAdapter() {
            inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            checkButtons = new ArrayList<ImageButton>();
        }

        public void highlightSelected(int position) {
            // Shows the check mark on the chosen swatch and hides it on all others while keeping
            // their space.
            for (int i = 0; i < getCount(); i++) {
                if (i == position) {
                    checkButtons.get(i).setVisibility(View.VISIBLE);
                } else {
                    checkButtons.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getCount() {
            // Null options give an empty grid.
            if (detailContent.options != null) {
                return detailContent.options.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view keeps another position's swatch, stock state and listener, so only a
            // view made for this position is reused.
            if (convertView != null && !Integer.valueOf(position).equals(convertView.getTag())) {
                convertView = null;
            }
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.acc_top_color_item, parent, false);
                convertView.setTag(position);
                if (detailContent.options == null) {
                    return convertView; // in theory, we'll never reach here
                }

                View colorView = convertView.findViewById(R.id.optionColor);
                ImageView checkView = (ImageView) convertView.findViewById(R.id.optionColorBg);
                checkView.setContentDescription(detailContent.options.get(position).title);

                ImageView checkBoxView = (ImageView) convertView.findViewById(R.id.optionCheck);
                checkBoxView.setContentDescription(detailContent.options.get(position).title + getString(R.string.talkback_checked));

                // A button is appended only when this position is the next one in the list, so
                // each position is recorded once.
                if (position == checkButtons.size()) {
                    checkButtons.add(position, (ImageButton) convertView.findViewById(R.id.optionCheck));
                }
                // -1 marks an option without a color, which gets a white bordered swatch and the
                // white check drawable.
                if (detailContent.options.get(position).opColor != -1) {
                    colorView.setBackgroundColor(detailContent.options.get(position).opColor);
                    checkButtons.get(position).setBackgroundResource(R.drawable.set_color_check);
                } else {
                    colorView.setBackgroundResource(R.drawable.acc_color_white_border);
                    checkButtons.get(position).setBackgroundResource(R.drawable.set_color_check_white);
                }

                if (detailContent.options.get(position).opStock) {
                    // The check mark starts visible only on the swatch that the activity reports
                    // as selected.
                    if (optionListener.getSelectedColorIndex() == position) {
                        checkButtons.get(position).setVisibility(View.VISIBLE);
                    }

                    checkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Callback.onClick_ENTER(view);
                            // The activity is told first, then the check mark moves to this
                            // swatch.
                            optionListener.onColorSelected(position);
                            highlightSelected(position);
                            Callback.onClick_EXIT();
                        }
                    });
                } else {
                    // soldout
                    checkView.setBackgroundResource((detailContent.options.get(position).opColor != -1) ?
                            R.drawable.option_soldout
                            : R.drawable.option_soldout_white);
                    // A sold-out swatch gets a sold-out background and no click listener, and its
                    // check button is disabled.
                    checkButtons.get(position).setEnabled(false);
                }
            }
            return convertView;
        }

    }
}
