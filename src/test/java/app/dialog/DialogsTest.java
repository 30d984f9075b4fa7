/*
 * Tests the customviews dialogs inside a plain FragmentActivity. Each step builds a dialog and
 * sets a listener that appends a tag to answers. It then shows the dialog, finds it through
 * ShadowDialog.getLatestDialog and clicks its views by id. Each test ends by comparing answers
 * with the expected list in order, so any missing, extra or reordered callback fails it.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.prinero.customviews.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app's own dialogs open with their texts and hand each button to the listener they were given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    private FragmentActivity activity;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the dialogs have a live
        // window to show in.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog is not showing, so a click never lands on a closed
        // dialog.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(Dialog dialog, int id) {
        // An id that the dialog lacks gives a null view and fails with a NullPointerException.
        dialog.findViewById(id).performClick();
    }

    @Test
    public void confirmAndCancelDialogsAnswerTheirListeners() {
        BaseDialog base = new BaseDialog(activity);
        base.title = "Delete";
        base.setListener(new BaseDialog.BaseListener() {
            public void onConfirm() { answers.add("base confirm"); }
            public void onCancel() { answers.add("base cancel"); }
        });
        base.show();
        Dialog dialog = shown();
        assertEquals("Delete", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        click(dialog, R.id.tv_confirm);
        // The cancel click goes to the same Dialog object as the confirm click, and answers
        // expects both callbacks.
        click(dialog, R.id.tv_cancel);

        EasyAlertDialog alert = new EasyAlertDialog(activity);
        alert.setListener(new EasyAlertDialog.AlertListener() {
            public void onConfirm() { answers.add("alert confirm"); }
            public void onCancel() { answers.add("alert cancel"); }
        });
        alert.show();
        click(shown(), R.id.tv_confirm);
        // Calling shown() again asserts that a dialog is still showing after the confirm click,
        // before cancel is clicked.
        click(shown(), R.id.tv_cancel);

        AcceptUseDialog accept = new AcceptUseDialog(activity);
        accept.setListener(new AcceptUseDialog.AcceptListener() {
            public void onConfirm() { answers.add("accept confirm"); }
            public void onCancel() { answers.add("accept cancel"); }
        });
        accept.show();
        click(shown(), R.id.tv_confirm);
        click(shown(), R.id.tv_cancel);

        ConfirmCloseDialog close = new ConfirmCloseDialog(activity);
        close.setListener(new ConfirmCloseDialog.ConfirmCloseListener() {
            public void onConfirm() { answers.add("close confirm"); }
            public void onCancel() { answers.add("close cancel"); }
        });
        close.show();
        click(shown(), R.id.tv_confirm);
        click(shown(), R.id.tv_cancel);

        CheckDialog check = new CheckDialog(activity);
        check.setListener(new CheckDialog.CheckListener() {
            public void onConfirm(boolean isCheck) { answers.add("check confirm " + isCheck); }
            public void onCancel() { answers.add("check cancel"); }
        });
        check.show();
        dialog = shown();
        // One click turns cb_accept on, so the confirm reports true, which gives "check confirm
        // true".
        click(dialog, R.id.cb_accept);
        click(dialog, R.id.tv_confirm);
        click(dialog, R.id.tv_cancel);

        SyncTimeDialog sync = new SyncTimeDialog(activity);
        sync.setListener(() -> answers.add("sync sure"));
        sync.show();
        dialog = shown();
        click(dialog, R.id.tvSure);
        // Unlike the dialogs above, this one must be closed after its single button.
        assertFalse(dialog.isShowing());

        assertEquals(List.of("base confirm", "base cancel", "alert confirm", "alert cancel",
                "accept confirm", "accept cancel", "close confirm", "close cancel",
                "check confirm true", "check cancel", "sync sure"), answers);
    }

    @Test
    public void inputDialogsHandOnWhatWasTyped() {
        EditDialog edit = new EditDialog(activity);
        edit.setListener(new EditDialog.EditListener() {
            public void onConfirm(String msg) { answers.add("edit " + msg); }
            public void onCancel() { answers.add("edit cancel"); }
        });
        edit.show();
        Dialog dialog = shown();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("garage");
        click(dialog, R.id.tv_confirm);
        click(dialog, R.id.tv_cancel);

        InputDialog input = new InputDialog(activity);
        input.setListener(new InputDialog.InputListener() {
            public void onConfirm(String msg) { answers.add("input " + msg); }
            public void onCancel() { answers.add("input cancel"); }
        });
        input.show();
        dialog = shown();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("wifi-pass");
        // Cancel is never clicked on this dialog, so no "input cancel" is expected.
        click(dialog, R.id.tv_confirm);

        ChangeNameDialog name = new ChangeNameDialog(activity);
        name.setNameListener(msg -> answers.add("name " + msg));
        // The expected "name Front do" keeps 8 of the 10 typed characters, the same number as the
        // 8 passed to show.
        name.show(8);
        dialog = shown();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Front door");
        click(dialog, R.id.tv_confirm);
        // This listener has no cancel callback, so the click adds nothing; the dialog must end
        // closed.
        click(dialog, R.id.tv_cancel);
        assertFalse(dialog.isShowing());

        // Together, "name Front do" and the absent "name cancel" check the cut-down name and the
        // silent cancel.
        assertEquals(List.of("edit garage", "edit cancel", "input wifi-pass", "name Front do"), answers);
    }

    @Test
    public void choiceAndLoadingDialogsOpenAndClose() {
        MediaChoiceDialog media = new MediaChoiceDialog(activity);
        media.setListener(choice -> answers.add("media " + choice));
        media.show();
        Dialog dialog = shown();
        // The photo choice reports 1 and closes the dialog.
        click(dialog, R.id.tv_look_photo);
        assertFalse(dialog.isShowing());
        // The same instance is shown again after being dismissed; the video choice then reports 0.
        media.show();
        click(shown(), R.id.tv_look_video);
        assertEquals(List.of("media 1", "media 0"), answers);

        LoadingDialog loading = new LoadingDialog(activity);
        // The message is set as a field before show.
        loading.message = "Saving";
        loading.show();
        assertTrue(loading.isShowing());
        loading.dismiss();
        assertFalse(loading.isShowing());
    }
}
