package com.cyretra.kracrechargeb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretra.kracrechargeb2c.activity.GCMmessageActivity;
import com.cyretra.kracrechargeb2c.model.GcmMessage;
import com.cyretra.kracrechargeb2c.service.MyFirebaseMessagingService;
import com.cyretra.kracrechargeb2c.sqlite.GcmMessageDataSource;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private StandInServer server;
    private Application app;
    private GcmMessageDataSource store;
    private String preview;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Mounted storage lets downloads and shared images use the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        store = new GcmMessageDataSource(app);
        store.open();
        // NO_WRAP keeps the Base64 text on one line, so a marker is not split by line breaks.
        preview = Base64.encodeToString(Files.readAllBytes(StandInServer.DATA.resolve("files/offer.png")), Base64.NO_WRAP);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void push(Bundle bundle) {
        // A new service is created for each push, and the bundle is wrapped in a RemoteMessage the
        // way a delivered message arrives.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void notificationPayloadIsStoredAndNotified() {
        Bundle bundle = new Bundle();
        // The gcm.n keys make this a notification payload; the stored title and sender do not come
        // from the bundle's title, and the notification is titled KRAC Direct.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Offer");
        bundle.putString("gcm.n.body", "Recharge now");
        push(bundle);
        GcmMessage stored = store.get(null).get(0);
        assertEquals("Recharge now", stored.getMessage());
        assertEquals("123", stored.getSender());
        assertEquals("Direct2Retailer", stored.getTitle());
        assertEquals("KRAC Direct", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The manifest must register exactly one service in this package for the Firebase
        // messaging event.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(1, app.getPackageManager().queryIntentServices(event, 0).size());
    }

    @Test
    public void dataPayloadIsDecodedStoredAndNotifiedWithPlaceholders() throws Exception {
        // Two markers carry the same image under different names, separated by plain lines.
        String message = "Big sale\n{img:offer.png,data:" + preview + "}\nand\n{img:second.png,data:" + preview + "}";
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/retailers");
        // Title and message arrive URL-encoded; the stored message must equal the decoded text.
        bundle.putString("title", URLEncoder.encode("Festival offer", "UTF-8"));
        bundle.putString("message", URLEncoder.encode(message, "UTF-8"));
        bundle.putString("timestamp", "1765000000000");
        push(bundle);
        GcmMessage stored = store.get(null).get(0);
        assertEquals(message, stored.getMessage());
        assertEquals("Festival offer", stored.getTitle());
        assertEquals("/topics/retailers", stored.getSender());
        Notification notification = notifications().get(0);
        assertEquals("Festival offer", notification.extras.getString(Notification.EXTRA_TITLE));
        // In the notification each marker becomes <ImageN>, numbered from 1 in order.
        assertEquals("Big sale\n<Image1>\nand\n<Image2>", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Without a title the push is dropped: nothing more is stored and no second notification
        // is posted.
        bundle.remove("title");
        push(bundle);
        assertEquals(1, store.get(null).size());
        assertEquals(1, notifications().size());
    }

    private ListView messagesScreen() {
        GCMmessageActivity activity = Robolectric.buildActivity(GCMmessageActivity.class).setup().get();
        return activity.findViewById(R.id.listViewMessages);
    }

    private View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, whatever the list has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void screenListsMessagesNewestFirstInAlternatingRows() {
        // The later date-time must be listed first, and rows alternate between two backgrounds,
        // list_selector for the first and list_selectortwo for the second.
        store.save("2026-12-01 10:00:00", "First text", "/topics/a", "Older");
        store.save("2026-12-02 10:00:00", "Second text", "/topics/b", "Newer");
        ListView list = messagesScreen();
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0), second = row(list, 1);
        assertEquals("Newer", text(first, R.id.titleTxt));
        assertEquals("Second text", text(first, R.id.messageTxt));
        assertEquals("2026-12-02 10:00:00", text(first, R.id.arrivedTime));
        assertEquals("/topics/b", text(first, R.id.senderTxt));
        assertEquals("Older", text(second, R.id.titleTxt));
        assertEquals(R.drawable.list_selector, shadowOf(first.findViewById(R.id.rellay_listrow).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.list_selectortwo, shadowOf(second.findViewById(R.id.rellay_listrow).getBackground()).getCreatedFromResId());
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about 5 seconds, idling the main looper each time so
        // posted results run; the final assert fails if the condition never holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void tapPreview(ListView list) {
        TextView message = row(list, 0).findViewById(R.id.messageTxt);
        Spanned text = (Spanned) message.getText();
        // Before a download the message shows one image span for the preview, and a clickable span
        // over it starts the download.
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
    }

    @Test
    public void tapOnPreviewDownloadsTheImageWhichIsThenShown() throws Exception {
        store.save("2026-12-02 10:00:00", "See\n{img:offer.png,data:" + preview + "}", "/topics/a", "Offer");
        ListView list = messagesScreen();
        tapPreview(list);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog names the file being fetched.
        assertEquals("Downloading file... offer.png", ((TextView) progress.findViewById(R.id.tv1)).getText().toString());
        waitFor(() -> !progress.isShowing());
        // The image is saved under B2CRecharge/DownloadImages on external storage, with the name
        // from the marker.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "B2CRecharge/DownloadImages/offer.png").exists());

        Spanned text = (Spanned) ((TextView) row(list, 0).findViewById(R.id.messageTxt)).getText();
        // After the download the clickable span is gone and the image span shows the saved file,
        // scaled to the display width less 100 pixels.
        assertEquals(0, text.getSpans(0, text.length(), ClickableSpan.class).length);
        ImageSpan image = text.getSpans(0, text.length(), ImageSpan.class)[0];
        int width = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 100;
        assertEquals(width, image.getDrawable().getBounds().width());
    }

    @Test
    public void failedDownloadShowsTheErrorAndKeepsNoFile() throws Exception {
        store.save("2026-12-02 10:00:00", "{img:missing.png,data:" + preview + "}", "/topics/a", "Offer");
        tapPreview(messagesScreen());
        File target = new File(Environment.getExternalStorageDirectory(), "B2CRecharge/DownloadImages/missing.png");
        // Waits for the error toast and checks that no partial file remains.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !target.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : java.io.FileNotFoundException"));
    }

    @Test
    public void twoPreviewsOnOneLineShowOnANarrowScreen() {
        // On a screen 160dp wide, each preview is moved onto a line of its own.
        RuntimeEnvironment.setQualifiers("w160dp");
        store.save("2026-12-02 10:00:00", "Two {img:offer.png,data:" + preview + "} and {img:b.png,data:" + preview + "}", "/topics/a", "Offer");
        Spanned text = (Spanned) ((TextView) row(messagesScreen(), 0).findViewById(R.id.messageTxt)).getText();
        // Each marker becomes a line with a placeholder, __0 and __1, and each placeholder carries
        // one image span.
        assertEquals("Two \n__0\n and \n__1\n", text.toString());
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    private Dialog longPress(ListView list, int position) {
        // Idles so the list lays out its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(position).findViewById(R.id.rellay_listrow).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void longPressDeletesTheMessage() {
        store.save("2026-12-01 10:00:00", "Keep me", "/topics/a", "Older");
        store.save("2026-12-02 10:00:00", "Delete me", "/topics/a", "Newer");
        ListView list = messagesScreen();
        // imagedelete removes the message from both the list and the store.
        longPress(list, 0).findViewById(R.id.imagedelete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Keep me", text(row(list, 0), R.id.messageTxt));
        assertEquals(1, store.get(null).size());
        assertEquals("Keep me", store.get(null).get(0).getMessage());
    }

    @Test
    public void longPressSharesTextImagesOrTheRow() throws Exception {
        store.save("2026-12-02 10:00:00", "Look\n{img:offer.png,data:" + preview + "}", "/topics/a", "Offer");
        ListView list = messagesScreen();
        // imagewhatsapp shares the text with each marker replaced by <Image N>, numbered from 0;
        // the share intent sits inside a chooser and is read from EXTRA_INTENT.
        longPress(list, 0).findViewById(R.id.imagewhatsapp).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Look\n\n<Image 0>\n", share.getStringExtra(Intent.EXTRA_TEXT));

        // imagewhatsappimg needs the image downloaded first; until then a toast asks for that.
        longPress(list, 0).findViewById(R.id.imagewhatsappimg).performClick();
        assertEquals("First download image then you can share.", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "B2CRecharge/DownloadImages/offer.png");
        // Putting the PNG where a download would save it lets the image share go ahead.
        Files.copy(StandInServer.DATA.resolve("files/offer.png"), saved.toPath());
        longPress(list, 0).findViewById(R.id.imagewhatsappimg).performClick();
        Intent images = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a file URI to the saved image.
        assertEquals(Uri.fromFile(saved), images.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));

        longPress(list, 0).findViewById(R.id.imagewhatsappall).performClick();
        Intent picture = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, picture.getAction());
        assertEquals("image/*", picture.getType());
        assertEquals(Uri.fromFile(new File("/mnt/sdcard/chart.jpg")), picture.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void storeKeepsDeletesAndLimits() {
        store.save("2026-11-30 23:59:59", "old", "s", "t");
        store.save("2026-12-01 00:00:00", "new", "s", "t");
        store.save("2026-12-02 00:00:00", "newest", "s", "t");
        // get("1") returns only the newest row.
        assertEquals("newest", store.get("1").get(0).getMessage());
        assertEquals(1, store.get("1").size());
        // delete drops rows older than the given date-time; the row at exactly that time stays, so
        // two remain: "new" and "newest".
        store.delete("2026-12-01 00:00:00");
        assertEquals(2, store.get(null).size());
        // deletemsg removes by row id; taking the first of get(null), the newest, leaves "new" on
        // top.
        store.deletemsg(store.get(null).get(0).getId());
        assertEquals("new", store.get(null).get(0).getMessage());
        // deleteall empties the store.
        store.deleteall();
        assertEquals(0, store.get(null).size());
    }
}
