/*
 * main hands the data folder and command file to the nested Session test through system
 * properties, and runs it with JUnitCore so that Robolectric builds the Android environment. It
 * then prints each failure's trace and exits with 1 on failure. Session keeps its own stack of
 * ActivityControllers. command applies one input line to a showing popup, a showing dialog or the
 * top activity. settle runs the main looper and pushes or pops controllers for activities that
 * were started or finished, and show prints the front screen's visible texts. Every command except
 * png, an unknown word or a failed lookup ends with settle and then show.
 */
package com.nornetia.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetia.R;
import com.nornetia.stubs.server.StandInServer;
import com.nornetia.stubs.signin.SignIn;
import com.nornetia.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, doing the host's part that a device does here under Robolectric: starts the stand-in
 * server on a data folder (stubs/data unless another is given), signs in that folder's user,
 * launches MainActivity, prints the screen as text and follows the commands read from a file or
 * from the input, one a line:
 * show | tap TEXT | type TEXT | back | nav dashboard|exchange|training|nutrition|videos | png FILE | quit
 */
public class AppStart {
    public static void main(String[] args) {
        // Robolectric reads this system property, so it has to be set before the run below starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // A command-line argument wins over an already set property, which wins over the default.
        // For example, no arguments and no -Dstart.data give stubs/data.
        System.setProperty("start.data", args.length > 0 ? args[0] : System.getProperty("start.data", "stubs/data"));
        // An empty value makes Session read commands from standard input instead of from a file.
        System.setProperty("start.commands", args.length > 1 ? args[1] : System.getProperty("start.commands", ""));
        // Session is a JUnit test so that RobolectricTestRunner can give it the Android
        // environment it needs. The properties above are its only input.
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status tells a calling script whether the session ran through without an
        // exception or a failed assertion.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode lets draw produce real pixels for png. The qualifiers fix the screen at
     * 411 by 891 dp, which decides the layout and the image size.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public static class Session {
        /**
         * The app's activities in start order, with the front one on top. Commands act on the top
         * one, and the input loop stops once the stack is empty.
         */
        private final Deque<ActivityController<? extends Activity>> mActivities = new ArrayDeque<>();
        /**
         * The last toast printed, so that show prints each toast once even though ShadowToast
         * keeps returning the latest one.
         */
        private Toast mShownToast;

        @Test
        public void run() throws Exception {
            File data = new File(System.getProperty("start.data"));
            StandInServer server = new StandInServer();
            // Set before sign-in and before the activity is built, so anything in them that reads
            // server.url gets the address that StandInServer.start returned.
            System.setProperty("server.url", server.start(data));
            SignIn.signIn(data);
            // setup takes the activity through create, start and resume. The controller is kept so
            // that settle can later pause, resume or destroy it.
            mActivities.push(Robolectric.buildActivity(MainActivity.class).setup());
            settle();
            show();
            String commands = System.getProperty("start.commands");
            // try-with-resources closes the reader, and the finally block stops the server even
            // when a command throws.
            try (BufferedReader in = new BufferedReader(commands.isEmpty()
                    ? new InputStreamReader(System.in) : new FileReader(commands))) {
                String line;
                // The loop also ends when the last activity has finished, since then no screen is
                // left for a command to act on.
                while ((line = in.readLine()) != null && !mActivities.isEmpty()) {
                    line = line.trim();
                    if (line.equals("quit")) break;
                    // Blank lines are skipped with no echo and no redraw.
                    if (!line.isEmpty()) command(line);
                }
            } finally {
                server.stop();
            }
        }

        private Activity top() {
            // Needs a non-empty stack, because peek gives null on an empty one.
            return mActivities.peek().get();
        }

        private void command(String line) throws Exception {
            System.out.println("> " + line);
            // Splits at the first space. "tap Log in" gives word "tap" and arg "Log in", while
            // "back" alone gives an empty arg.
            String word = line.split(" ", 2)[0];
            String arg = line.length() > word.length() ? line.substring(word.length() + 1).trim() : "";
            switch (word) {
                case "show":
                    break;
                case "tap":
                    if (!tap(arg)) {
                        System.out.println("nothing shows \"" + arg + "\"");
                        return;
                    }
                    break;
                case "back":
                    // Closes the front-most layer: a showing popup first, else a showing dialog.
                    // Only when neither shows does the top activity get the back press.
                    Dialog dialog = shownDialog();
                    if (shownPopup() != null) shownPopup().dismiss();
                    else if (dialog != null) dialog.dismiss();
                    else top().onBackPressed();
                    break;
                case "nav":
                    BottomNavigationView navigation = top().findViewById(R.id.navigation);
                    // Ids are looked up by name, so "nav training" looks for navigation_training.
                    // getIdentifier gives 0 when no such id exists.
                    int id = top().getResources().getIdentifier("navigation_" + arg, "id", top().getPackageName());
                    if (navigation == null || id == 0) {
                        System.out.println("no navigation page \"" + arg + "\"");
                        return;
                    }
                    // Selecting the id goes through the view's own selection handling rather than
                    // changing pages directly.
                    navigation.setSelectedItemId(id);
                    break;
                case "type":
                    // Types into the first showing field found depth-first, in the dialog when one
                    // shows, else in the activity.
                    EditText field = field(screen());
                    if (field == null) {
                        System.out.println("no text field shows");
                        return;
                    }
                    field.setText(arg);
                    if (field.getParent() instanceof NumberPicker) {
                        // A number picker takes the typed number when its field loses the focus.
                        field.requestFocus();
                        field.clearFocus();
                    }
                    break;
                case "png":
                    // Returns without settle or show, so the image captures the state the previous
                    // command left.
                    png(new File(arg));
                    System.out.println("saved " + arg);
                    return;
                default:
                    System.out.println("commands: show, tap TEXT, type TEXT, back, nav PAGE, png FILE, quit");
                    return;
            }
            // settle runs first so that the server's answers and any started or finished activity
            // are handled before printing. show is skipped when the last activity has finished.
            settle();
            if (!mActivities.isEmpty()) show();
        }

        /**
         * Runs the main looper until the server's answers and the jobs' events have arrived, then
         * follows the activities that were started or finished.
         */
        private void settle() throws InterruptedException {
            // 15 rounds of 40 ms of looper time plus 40 ms of real sleep, about 600 ms of each in
            // total. Idling runs delayed main-thread messages, and sleeping gives background
            // threads real time to answer and post back.
            for (int i = 0; i < 15; i++) {
                ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
                Thread.sleep(40);
            }
            // A last idle runs whatever the final sleep let arrive.
            ShadowLooper.idleMainLooper();
            Activity activity = top();
            // getNextStartedActivity removes the intent it returns, so each start is handled once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                try {
                    // Only a class that loads in this process becomes a new controller on the
                    // stack. A component naming any other class is just reported.
                    Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    // As on a device, the screen below pauses while the new one is in front.
                    mActivities.peek().pause();
                    // Passing the intent lets the new activity read the same extras and data it
                    // was started with.
                    mActivities.push(Robolectric.buildActivity(cls, started).setup());
                } catch (ClassNotFoundException e) {
                    System.out.println("(opens " + started.getComponent().getClassName() + ")");
                }
                // Repeats for the new top, which may itself start or finish another activity at
                // once.
                settle();
            } else if (started != null) {
                System.out.println("(sends " + started.getAction() + " " + started.getDataString() + ")");
            } else if (activity.isFinishing()) {
                // The result is read before destroy, then handed to the activity below.
                // receiveResult matches the finished activity's own starting intent to the request
                // the activity below made.
                ActivityController<? extends Activity> finished = mActivities.pop();
                int resultCode = shadowOf(activity).getResultCode();
                Intent resultIntent = shadowOf(activity).getResultIntent();
                finished.pause().stop().destroy();
                if (!mActivities.isEmpty()) {
                    shadowOf(top()).receiveResult(activity.getIntent(), resultCode, resultIntent);
                    mActivities.peek().resume();
                    // The resumed activity may react to the result by starting or finishing again,
                    // so settling repeats.
                    settle();
                }
            }
        }

        private Dialog shownDialog() {
            // ShadowDialog keeps the latest dialog even after it is dismissed, so the isShowing
            // check turns a closed one into null.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private PopupMenu shownPopup() {
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            return popup != null && shadowOf(popup).isShowing() ? popup : null;
        }

        private View screen() {
            Dialog dialog = shownDialog();
            // While a dialog shows, printing, typing, tapping and png see only its window, not the
            // activity behind it.
            return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        }

        private void show() {
            Activity activity = top();
            // Prefers the support action bar's title when an AppCompat activity has one, and
            // otherwise uses the activity's own title.
            CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                    ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
            boolean landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + title + (landscape ? " (landscape)" : ""));
            StringBuilder out = new StringBuilder();
            texts(screen(), out);
            Menu menu = shadowOf(activity).getOptionsMenu();
            // Visible options-menu items and the items of a showing popup are printed after the
            // view texts, tagged so they can be told apart.
            for (int i = 0; menu != null && i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) out.append("  (menu) ").append(menu.getItem(i).getTitle()).append('\n');
            }
            for (int i = 0; shownPopup() != null && i < shownPopup().getMenu().size(); i++) {
                MenuItem item = shownPopup().getMenu().getItem(i);
                if (item.isVisible()) out.append("  (popup) ").append(item.getTitle()).append('\n');
            }
            // Compared by identity with the last toast printed, so a toast shows in one printout
            // only.
            if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != mShownToast) {
                mShownToast = ShadowToast.getLatestToast();
                out.append("  (toast) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            System.out.print(out);
        }

        private void texts(View view, StringBuilder out) {
            // Walks the tree depth-first, so lines follow view order. A view that doesn't show
            // hides all of its children too. Brackets mark clickable views and Buttons, but tap
            // also reaches plain text through a clickable parent.
            if (!shows(view)) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Line breaks become spaces, the same form find compares against, so a printed
                // text can be copied into a tap command.
                String text = ((TextView) view).getText().toString().replace('\n', ' ');
                if (view.getContentDescription() != null) text += " (" + view.getContentDescription() + ")";
                out.append(view.isClickable() || view instanceof android.widget.Button ? "  [" + text + "]" : "  " + text).append('\n');
            } else if (view.getContentDescription() != null && view.isClickable()) {
                out.append("  [").append(view.getContentDescription()).append("]\n");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }

        /**
         * Taps the view that shows the text, scrolling the lists down to it as a user would.
         */
        private boolean tap(String text) throws InterruptedException {
            // A showing popup takes taps first, matched by item title. The result is whatever its
            // click listener returns.
            PopupMenu popup = shownPopup();
            for (int i = 0; popup != null && i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                if (item.isVisible() && text.contentEquals(item.getTitle())) {
                    popup.dismiss();
                    return shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                }
            }
            View view = find(screen(), text);
            // Tries up to 10 scrolls while the text is not found. The loop stops early once scroll
            // reports that nothing could move further down.
            for (int i = 0; view == null && i < 10 && scroll(screen()); i++) {
                // Idling lets the scrolled lists bind and lay out new rows before the next search.
                ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
                view = find(screen(), text);
            }
            // A non-clickable match climbs to its nearest clickable ancestor. A row of an
            // AdapterView gets an item click at its position instead, since such lists handle taps
            // through their item listener.
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    return list.performItemClick(view, position, list.getItemIdAtPosition(position));
                }
                view = (View) view.getParent();
            }
            if (view != null) return view.performClick();
            // Only when no showing view holds the text are the options-menu items tried, by title.
            Menu menu = shadowOf(top()).getOptionsMenu();
            for (int i = 0; menu != null && i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible() && text.contentEquals(item.getTitle())) return top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
            }
            return false;
        }

        /**
         * A view shows when it is visible and on the screen (the pager's other pages are not).
         */
        private boolean shows(View view) {
            // A view of width 0 counts as shown without the rect test. Otherwise
            // getGlobalVisibleRect is false when no part of the view lies within the window.
            return view.getVisibility() == View.VISIBLE && (view.getWidth() == 0 || view.getGlobalVisibleRect(new Rect()));
        }

        private boolean scroll(View view) {
            if (!shows(view)) return false;
            // Scrolls a RecyclerView down by half its height, for example 400 px for an 800 px
            // list. The loop below goes on through all children, so every showing list that can
            // move scrolls in the same call.
            if (view instanceof RecyclerView && view.canScrollVertically(1)) {
                ((RecyclerView) view).scrollBy(0, view.getHeight() / 2);
                return true;
            }
            boolean scrolled = false;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                scrolled |= scroll(((ViewGroup) view).getChildAt(i));
            }
            return scrolled;
        }

        /**
         * The first text field that shows, such as a list's search field.
         */
        private EditText field(View view) {
            if (!shows(view)) return null;
            if (view instanceof EditText) return (EditText) view;
            // Returns the first field found depth-first, so a search field above a list's own
            // fields is found first.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
            return null;
        }

        private View find(View view, String text) {
            if (!shows(view)) return null;
            // A TextView must match its whole text with line breaks flattened, and a content
            // description must match exactly. The arg is trimmed, but the view text is not.
            if ((view instanceof TextView && text.equals(((TextView) view).getText().toString().replace('\n', ' ')))
                    || (view.getContentDescription() != null && text.contentEquals(view.getContentDescription()))) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private void png(File file) throws Exception {
            View root = screen();
            // The bitmap takes the root's laid-out size. PNG is lossless, so the quality of 100
            // passed below has no effect.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
