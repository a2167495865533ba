package com.brarevel.callculaterr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarevel.callculaterr.Activity.ActivitySplash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The app's start (README): starts the backend stand-in, launches ActivitySplash under Robolectric
 * and lets a person use it by typed commands, read from the file named by -Dstart.input (the
 * terminal by default). Run only on request: mvn -q test -Dtest=Start
 */
public class Start extends AppTestBase {
    /** The screens of the task, the one shown first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private String lastToast;

    @Test
    public void run() throws Exception {
        screens.push(Robolectric.buildActivity(ActivitySplash.class).setup());
        show();
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("start.input", "/dev/tty")));
        say("commands: allow | type <id> <text> | tap <id or text> | swipe (next page) | back | wait | quit");
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit") && !screens.isEmpty(); ) {
            String[] words = line.trim().split(" ", 3);
            Activity activity = screens.peek().get();
            if (words[0].equals("allow")) {
                String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                int[] granted = new int[asked.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
            } else if (words[0].equals("type") && words.length == 3) {
                ((EditText) find(words[1])).setText(words[2]);
            } else if (words[0].equals("tap") && words.length > 1) {
                View view = find(line.trim().substring(4));
                if (view == null) {
                    say("nothing called " + line.trim().substring(4));
                } else {
                    view.performClick();
                }
            } else if (words[0].equals("swipe")) {
                ViewPager pager = activity.findViewById(R.id.viewPager);
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            } else if (words[0].equals("back") && dialog() != null) {
                dialog().onBackPressed();
            } else if (words[0].equals("back")) {
                activity.onBackPressed();
            }
            show();
        }
    }

    /** Runs the app for five seconds, follows the screen it opens, and prints what a person would see. */
    private void show() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            waitFor(() -> true);
            Thread.sleep(20);
        }
        ActivityController<? extends Activity> shown = screens.peek();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            shown.pause().stop();
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                screens.clear();
            }
            try {
                screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup());
                waitFor(() -> true);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else if (next != null) {
            say("(the app asked Android for: " + next.getAction() + ")");
        }
        screens.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
        if (screens.isEmpty()) {
            say("== the app closed");
            return;
        }
        if (screens.peek() != shown && shown.get().isDestroyed() && next == null) {
            screens.peek().restart().resume();
            waitFor(() -> true);
        }
        Activity activity = screens.peek().get();
        say("== " + activity.getClass().getSimpleName() + " " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        if (dialog() != null) {
            say("== dialog");
            print(dialog().getWindow().getDecorView(), "");
        }
        String toast = toast();
        if (toast != null && !toast.equals(lastToast)) {
            say("== toast: " + toast);
        }
        lastToast = toast;
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() == 0) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            say(indent + "[" + id + "] " + text.getText() + (text.getHint() != null && text.length() == 0 ? " (" + text.getHint() + ")" : ""));
        }
        if (view instanceof ViewPager) {
            for (int i = 0; i < ((ViewPager) view).getChildCount(); i++) {
                View child = ((ViewPager) view).getChildAt(i);
                if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                    print(child, indent);
                }
            }
            print(page((ViewPager) view), indent);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }

    /** A view of the screen or its dialog by id name, else by the text it shows. */
    private View find(String name) {
        View[] roots = {dialog() == null ? null : dialog().getWindow().getDecorView(),
                screens.peek().get().getWindow().getDecorView()};
        for (View root : roots) {
            View found = root == null ? null : find(root, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String name) {
        if (name.equals(idName(view))
                || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return view instanceof TextView && !view.isClickable() && view.getParent() instanceof View
                    && ((View) view.getParent()).isClickable() ? (View) view.getParent() : view;
        }
        if (view instanceof ViewPager) {
            return find(page((ViewPager) view), name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Only the page a person sees. */
    private static View page(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static String idName(View view) {
        if (view.getId() <= 0) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return "";
        }
    }

    private static void say(String text) {
        System.out.println(text);
    }
}
