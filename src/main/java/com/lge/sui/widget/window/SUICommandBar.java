package com.lge.sui.widget.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A LinearLayout that is also its own View.OnClickListener, so the public onClick below is part of
 * this bar's API and any code holding the bar can call it, not only a clicked view. Commands are
 * described by the nested Command type and reported through OnCommandListener with both the
 * Command and the View.
 */
public class SUICommandBar extends LinearLayout implements View.OnClickListener {

// ===========================================================================
// Inner classes       
// ===========================================================================
    /**
     * A callback interface that a objects notify to interested listeners with
     * one of command changed.
     * @see SUICommandBar.setOnCommandListener
     */
    public interface OnCommandListener {
        /**
         *
         * A command listener Interface that a object notifies to interested
         * listeners with this method.
         *
         * @param command
         * @param v
         * 
         * @see SUICommandBar.setOnCommandListener
         */

        public void onCommand(Command command, View v);
    }

    /**
     * The command class is a class that make the button that is added in
     * the command bar.
     */
    public static class Command {

// ===========================================================================
// Constructors
// ===========================================================================

        /**
         *Constructs command instance.
         *To arrange command in command bar, the width rate of total command
         *bar is needed. Not call following constructor can't arrange the
         *command and only call {@code addCommand(command)} is allowed.
         *
         * @param id Command Id
         * @param text Command Text
         * @see SUICommandBar#addCommand(Command)
         * @see SUICommandBar#addCommand(Command, int)
         */
        public Command(int id, String text) {
            // This form takes no Context, icon or rate, and its text is a plain String rather than
            // a resource id.
            throw new RuntimeException("Stub!");
        }

        /**
         * Constructs command instance.
         *To arrange command in command bar, the width rate of total command
         *bar is needed. Not call following constructor can't arrange the
         *command and only call {@code addCommand(command)} is allowed.
         *
         * @param context Activity Context
         * @param id Command Id
         * @param textId Command Text String Resource Id
         * @see SUICommandBar#addCommand(Command)
         * @see SUICommandBar#addCommand(Command, int)
         */
        public Command(Context context, int id, int textId) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Constructs command instance.
         *
         * @param context Activity Context
         * @param id Command Id
         * @param textId Command Text String Resource Id
         * @param resId Icon Resource Id
         * @see SUICommandBar#addCommand(Command)
         * @see SUICommandBar#addCommand(Command, int)
         */
        public Command(Context context, int id, int textId, int resId) {
            throw new RuntimeException("Stub!");
        }

        /**
         *Constructs command instance.
         *To arrange command in command bar, the width rate of total command
         *bar is needed. Not call following constructor can't arrange the
         *command and only call {@code addCommand(command)} is allowed.
         *
         * @param context Activity Context
         * @param id Command Id
         * @param textId Command Text String
         * @param resId Icon Resource Id
         * @see SUICommandBar#addCommand(Command)
         * @see SUICommandBar#addCommand(Command, int)
         */
        public Command(Context context, int id, String textId, int resId) {
            // This has the same parameters as the four-argument resource form except that textId
            // is a String. Overload resolution picks it only when the third argument's static type
            // is String.
            throw new RuntimeException("Stub!");
        }

        /**
         *Constructs command instance.
         *To arrange command in command bar, the width rate of total command
         *bar is needed. Not call following constructor can't arrange the
         *command and only call {@code addCommand(command)} is allowed.
         *
         * @param context Activity Context
         * @param id Command Id
         * @param textId Command Text String
         * @param resId Icon Resource Id
         * @param rate Size of Command button (Only used in
         * {@code addCommand(command, int)} method)
         * @see SUICommandBar#addCommand(Command, int)
         */
        public Command(Context context, int id, String textId,
                int resId, double rate) {
            // rate is a double, so an int argument widens silently. For example, new
            // Command(context, 1, "Save", icon, 2) stores a rate of 2.0.
            throw new RuntimeException("Stub!");
        }

        /**
         * Constructs command instance.
         *To arrange command in command bar, the width rate of total command
         *bar is needed. Not call following constructor can't arrange the
         *command and only call {@code addCommand(command)} is allowed.
         *
         * @param context Activity Context
         * @param id Command Id
         * @param textId Command Text String Resource Id
         * @param resId Icon Resource Id
         * @param rate Size of Command button (Only used in
         * {@code addCommand(command, int)} method)
         * @see SUICommandBar#addCommand(Command, int)
         */
        public Command(Context context, int id, int textId,
                int resId, double rate) {
            // textId and resId are both plain ints here, so swapping them still compiles. The
            // order is text resource first and icon resource second.
            throw new RuntimeException("Stub!");
        }

// ===========================================================================
// Methods
// ===========================================================================
        /**
         * Return the Drawable of the command.
         * @return Drawable of the command.
         */
        public Drawable getCommandDrawable() {
            throw new RuntimeException("Stub!");
        }

        /**
         * Set the Drawable of the command.
         * @param drawable The Drawable of the icon in the command
         */
        public void setCommandDrawable(Drawable drawable) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Get the rate of the command when the added to the CommandBar.
         * @return rate of the command
         */
        public double getRate() {
            throw new RuntimeException("Stub!");
        }

        /**
         * Set the rate of the command when the added to the CommandBar.
         * @param rate rate of the command
         */
        public void setRate(double rate) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Return the command id.
         * @return The id of the command
         */
        public int getCommandId() {
            throw new RuntimeException("Stub!");
        }

        /**
         * Return the command text.
         * @return The text of the command
         */
        public String getCommandText() {
            throw new RuntimeException("Stub!");
        }
    }

// ===========================================================================
// Constructors
// ===========================================================================
    public SUICommandBar(Context context, AttributeSet attrs) {
        super(null, null);
        throw new RuntimeException("Stub!");
    }

    public SUICommandBar(Context context) {
        super(null, null);
        throw new RuntimeException("Stub!");
    }

// ===========================================================================
// Methods
// ===========================================================================
    /**
    * Register a callback to be invoked
    * <p> when a command is selected.
    * @param onCommandListener
    */
    public void setOnCommandListener(OnCommandListener onCommandListener) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Add a commamd to CommandBar
     * this method is added in last part
     * @param The command which has implements defaults
     * @return Added view
     * @see class {@link Command}
     */
    public Button addCommand(Command command) {
        // Both addCommand overloads return the created Button, so a caller can change it after
        // adding without a cast.
        throw new RuntimeException("Stub!");
    }

    /**
     * Add a command to CommandBar
     * this method is added to the position of index
     * @param The command which has implements defaults
     * @param The position to add
     * @return Added view
     * @see class {@link Command}
     */
    public Button addCommand(Command command, int index) {
        // The index form takes a plain int position. The single-argument form takes no position.
        throw new RuntimeException("Stub!");
    }

    /**
     * Must be public to satisfy View.OnClickListener. Its argument is the View that was clicked.
     */
    public void onClick(View v) {
        throw new RuntimeException("Stub!");
    }

}
