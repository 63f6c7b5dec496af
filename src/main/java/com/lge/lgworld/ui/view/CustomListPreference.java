/*
 * Shows a ListPreference's entries in a single-choice ListView from a custom layout, with the
 * stored value pre-checked and no positive button. Tapping a row applies that row's value at once,
 * if the change listener accepts it, and then dismisses the dialog.
 */
package com.lge.lgworld.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;

public class CustomListPreference extends ListPreference implements AdapterView.OnItemClickListener{

     private int selectedIndex;

     public CustomListPreference(Context context) {
          super(context);
     }
     public CustomListPreference(Context context, AttributeSet attrs) {
          super(context, attrs);
     }
     @Override
     protected View onCreateDialogView(){
          View view = View.inflate(getContext(), R.layout.custom_list_preference_dialog_layout, null);

          ListView listView = (ListView)view.findViewById(R.id.list);

          // Rows show the entries, while a tap reads the entry values at the same position, so
          // both arrays must line up.
          ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.list_item_single_choice, getEntries());
          listView.setAdapter(adapter);
          listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
          listView.setItemChecked(findIndexOfValue(getValue()), true);
          listView.setOnItemClickListener(this);

          return view;
     }

     @Override
     protected void onDialogClosed(boolean positiveResult){
          // The value has already been applied in onItemClick, so closing only runs the base
          // handling.
          super.onDialogClosed(positiveResult);
     }
     @Override
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Callback.onItemClick_ENTER(view, position);
          selectedIndex       = position;

          if(selectedIndex >= 0 && getEntryValues() != null){
               String selectedValue = getEntryValues()[selectedIndex].toString();
               // A listener that returns false leaves the value unchanged, but the dialog still
               // closes below.
               if (callChangeListener(selectedValue)) {
                    setValue(selectedValue);
               }
          }
          
          if(this.getDialog() != null) {
               this.getDialog().dismiss();
          }
		Callback.onItemClick_EXIT();
     }

     @Override
     protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
          // Without entries or values, the base builder setup runs instead and the positive button
          // is left as it is.
          if (getEntries() == null || getEntryValues() == null) {
              super.onPrepareDialogBuilder(builder);
              return;
          }

          selectedIndex = findIndexOfValue(getValue());

          // The base method is not called here, so its single-choice items are not added and the
          // list comes only from onCreateDialogView. A null positive button leaves a row tap as
          // the only way to choose.
          builder.setPositiveButton(null, null);
     }

}
