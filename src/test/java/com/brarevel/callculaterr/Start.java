package com.brarevel.callculaterr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The app's start (README): starts the backend stand-in, launches the manifest's launcher activity
 * under Robolectric and lets a person use it by typed commands, read from the file named by
 * -Dstart.input (the terminal by default). It does Android's part and the person's: permissions,
 * services, broadcasts, notifications, leaving and coming back. Run only on request: mvn -q test -Dtest=Start
 */
public class Start extends AppTestBase {
    /** Android grants these to no ordinary app: a request for them answers "denied" without asking the person. */
    private static final List<String> NEVER_GRANTED = Arrays.asList(Manifest.permission.INSTALL_PACKAGES,
            Manifest.permission.PACKAGE_USAGE_STATS);
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screens of the task, the one shown first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    private Notification lastNotification;
    private Toast lastToast;
    private ShadowActivity.PermissionsRequest answered;
    /** Permissions the person denied once, and those denied twice: Android 11 asks no more ("never ask again"). */
    private final Set<String> denied = new HashSet<>(), neverAsked = new HashSet<>();

    @Test
    public void run() throws Exception {
        launch();
        // /dev/tty reads the terminal even when the build tool has redirected standard input.
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("start.input", "/dev/tty")));
        say("commands: allow | deny | type <id> <text> | tap <id or text> | tap notification | swipe (next page) | back"
                + " | wait | away <seconds> | home | install <package> | push <code> <message> | launch | quit");
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // A limit of 3 keeps spaces in the third word, so typed text and push messages may
            // contain spaces.
            String[] words = line.trim().split(" ", 3);
            // Everything after the command word, so tap names and package names keep their spaces.
            String rest = line.trim().substring(words[0].length()).trim();
            if (words[0].equals("launch") && screens.isEmpty()) {
                launch();
                // launch already calls show, so the show below would run twice.
                continue;
            } else if (words[0].equals("launch")) {
                say("(the app is open)");
            } else if (words[0].equals("push") && words.length == 3) {
                app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                        .putExtra("code", words[1]).putExtra("message", words[2]));
            } else if (words[0].equals("install") && words.length > 1) {
                // Robolectric matches manifest receivers by action only, so the receivers it lists for
                // the action get the intent, as Android's match by action and scheme would give it.
                Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + rest));
                for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
                    receiver.onReceive(app, added);
                }
            } else if (line.trim().equals("tap notification")) {
                if (lastNotification == null) {
                    say("no notification");
                } else {
                    // The activity this starts is picked up by show. Clearing the notification
                    // stops it being tapped twice.
                    lastNotification.contentIntent.send();
                    lastNotification = null;
                }
            } else if (!screens.isEmpty()) {
                // Other commands need a screen; with none they are ignored.
                act(screens.peek(), words, rest);
            }
            show();
        }
    }

    /** A command on the screen shown. */
    private void act(ActivityController<? extends Activity> screen, String[] words, String rest) throws Exception {
        Activity activity = screen.get();
        // Dialogs are read before the command, so back closes the dialog that was on top.
        List<Dialog> dialogs = dialogs();
        if (words[0].equals("allow") || words[0].equals("deny")) {
            if (!answer(screen, words[0].equals("allow"))) {
                say("nothing asks for a permission");
            }
        } else if (words[0].equals("type") && words.length == 3) {
            View field = find(words[1]);
            if (field instanceof EditText) {
                ((EditText) field).setText(words[2]);
            } else {
                say("no field called " + words[1]);
            }
        } else if (words[0].equals("tap") && words.length > 1) {
            View view = find(rest);
            if (view == null) {
                say("nothing called " + rest);
            } else {
                view.performClick();
            }
        } else if (words[0].equals("swipe")) {
            ViewPager pager = activity.findViewById(R.id.viewPager);
            if (pager == null) {
                say("nothing to swipe here");
            } else {
                // The swipe wraps from the last page back to the first.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            }
        } else if (words[0].equals("back") && !dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (words[0].equals("back")) {
            activity.onBackPressed();
        } else if (words[0].equals("home")) {
            // Android sends this broadcast with reason "homekey" when Home is pressed; then the
            // screen is left for zero seconds.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            away(screen, 0);
        } else if (words[0].equals("away") && words.length > 1) {
            // A non-numeric count throws here and ends the run.
            away(screen, Integer.parseInt(words[1]));
        }
    }

    /** Starts the launcher activity, as a tap on the app's icon does. */
    private void launch() throws Exception {
        screens.push(open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        show();
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The device id flag follows the current grant before each screen starts.
        phoneState();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    /** The person leaves the screen for that many real seconds, then comes back to it. */
    private static void away(ActivityController<? extends Activity> screen, int seconds) throws InterruptedException {
        screen.pause().stop();
        // 100 ms per tenth makes the real time match the seconds asked for.
        run(seconds, 100);
        screen.restart().resume();
    }

    /**
     * Answers the screen's last permission request as Android does, the screen paused under the
     * request: the person allows or denies (allow true or false) the permissions not granted yet;
     * with allow null Android answers alone, only when it has nothing to ask the person (each
     * permission granted before, never granted, or asked no more). Returns false, answering nothing,
     * when the person has yet to answer or nothing is asked.
     */
    private boolean answer(ActivityController<? extends Activity> screen, Boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
        // The shadow keeps returning the last request, so each request is answered once only.
        if (request == null || request == answered) {
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        // This first pass changes nothing, so an automatic answer covers every permission or none.
        for (String permission : request.requestedPermissions) {
            if (allow == null && asks(permission)) {
                return false;
            }
        }
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            // allow is unboxed only when asks is true, and a null allow with asks true already
            // returned above.
            if (asks(permission) && allow) {
                shadowOf(app).grantPermissions(permission);
            } else if (asks(permission)) {
                // After a first denial Android shows the rationale; after a second it asks no more.
                boolean first = denied.add(permission);
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, first);
                if (!first) {
                    neverAsked.add(permission);
                }
            }
            // Each result is read from the real grant state, so never-granted and no-longer-asked
            // permissions come back denied.
            results[i] = app.checkSelfPermission(permission);
        }
        answered = request;
        // A newly granted READ_PHONE_STATE must show in the device id flag before the screen
        // resumes.
        phoneState();
        // The permission dialog pauses the screen on Android, so the answer arrives between pause
        // and resume.
        screen.pause();
        answerPermissions(screen.get(), results);
        screen.resume();
        return true;
    }

    private boolean asks(String permission) {
        return app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                && !NEVER_GRANTED.contains(permission) && !neverAsked.contains(permission);
    }

    /** Android gives the device id only with READ_PHONE_STATE granted (to an app that targets 25, then null). */
    private static void phoneState() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(
                app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Runs the app for that many seconds of its clock, each tenth with that many real milliseconds;
     * Android starts each service the app asks for.
     */
    private static void run(int seconds, long realMillis) throws InterruptedException {
        // Ten steps per second: show's run(5, 20) takes 50 steps, about one real second.
        for (int i = 0; i < seconds * 10; i++) {
            waitFor(() -> true);
            // All started services are drained, including any started by a service in this same
            // step.
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                try {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                            .asSubclass(Service.class), service).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            Thread.sleep(realMillis);
        }
    }

    /** Runs the app for five seconds, follows the screens it opens, and prints what a person would see. */
    private void show() throws Exception {
        run(5, 20);
        ActivityController<? extends Activity> shown = screens.peek();
        Intent next = shadowOf(app).getNextStartedActivity();
        // An intent with a component is one of the app's screens. Without one it is a request to
        // Android, such as a share, which is printed.
        if (next != null && next.getComponent() != null) {
            if (shown != null) {
                shown.pause().stop();
            }
            // The cleared screens are dropped, so back cannot return to them.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                screens.clear();
            }
            screens.push(open(next));
            // The new screen may open another at once, so show runs again for it.
            show();
            return;
        } else if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())
                && answer(shown, null)) {
            show();
            return;
        } else if (next != null) {
            Intent shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
            // A chooser wraps the shared intent in EXTRA_INTENT, so the text is taken from the
            // inner intent.
            String text = (shared != null ? shared : next).getStringExtra(Intent.EXTRA_TEXT);
            say("(the app asked Android for: " + next.getAction() + ")" + (text == null ? "" : "\n" + text));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notified.add(notification)) {
                say("== notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
                lastNotification = notification;
            }
        }
        // destroy returns the controller, so the != null test only lets finishing screens be torn
        // down inside the predicate.
        screens.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
        if (screens.isEmpty()) {
            say("== the app is closed (launch starts it)");
            return;
        }
        // The screen below comes back only when the shown one was destroyed and nothing new
        // opened.
        if (shown != null && screens.peek() != shown && shown.get().isDestroyed() && next == null) {
            screens.peek().restart().resume();
            waitFor(() -> true);
        }
        Activity activity = screens.peek().get();
        say("== " + activity.getClass().getSimpleName() + " " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        for (Dialog dialog : dialogs()) {
            say("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        // A toast is printed only when it is new since the last show.
        if (ShadowToast.getLatestToast() != lastToast) {
            say("== toast: " + toast());
        }
        lastToast = ShadowToast.getLatestToast();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped, but an empty EditText is printed with its hint.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() == 0) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            say(indent + "[" + id + "] " + text.getText() + (text.getHint() != null && text.length() == 0 ? " (" + text.getHint() + ")" : ""));
        } else if (view.isClickable() && !id.isEmpty() && !(view instanceof ViewGroup)) {
            say(indent + "[" + id + "]");
        }
        if (view instanceof ViewPager) {
            for (int i = 0; i < ((ViewPager) view).getChildCount(); i++) {
                View child = ((ViewPager) view).getChildAt(i);
                // Decor children such as tab strips are printed; of the pages, only the one shown
                // is printed.
                if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                    print(child, indent);
                }
            }
            print(page((ViewPager) view), indent);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are indented only under a view that has an id name.
                print(((ViewGroup) view).getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }

    /** A view of the top dialog, the others under it or the screen, by id name, else by the text it shows. */
    private View find(String name) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            // dialogs lists the top dialog last, so inserting at 0 searches the top dialog first
            // and the screen last.
            roots.add(0, dialog.getWindow().getDecorView());
        }
        roots.add(screens.peek().get().getWindow().getDecorView());
        for (View root : roots) {
            View found = find(root, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String name) {
        if (name.equals(idName(view))
                || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return tapped(view);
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

    /** What a tap on a view reaches: the view, else its clickable parent, else the clickable view under it. */
    private static View tapped(View view) {
        if (view.isClickable() || !(view.getParent() instanceof ViewGroup)) {
            return view;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent.isClickable()) {
            return parent;
        }
        // Only a FrameLayout stacks its children, each earlier child drawn under the later ones,
        // so the search walks down from the one just below.
        for (int i = parent.indexOfChild(view) - 1; parent instanceof FrameLayout && i >= 0; i--) {
            if (parent.getChildAt(i).isClickable()) {
                return parent.getChildAt(i);
            }
        }
        return view;
    }

    /** The dialogs showing, the top one last. */
    private static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Removing before adding moves a dialog shown again to the end, keeping it listed once
            // and the latest last.
            showing.remove(dialog);
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** Only the page a person sees. */
    private static View page(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static String idName(View view) {
        // A view with no id or a negative id has no resource name.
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
