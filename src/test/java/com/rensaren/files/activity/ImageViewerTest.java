package com.rensaren.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.rensaren.files.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J12: the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    static String image(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        return file.getPath();
    }

    /** The argument of the page on screen. */
    static String shownPage(ImagesActivity activity) {
        ShadowLooper.idleMainLooper();
        Fragment page = (Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem());
        return page.requireArguments().getString("argument_page_number");
    }

    /** The activity as Android recreates it (after a rotation, or after its process was ended). */
    static <T extends Activity> T recreated(Class<T> type, Intent intent) {
        Bundle state = new Bundle();
        Robolectric.buildActivity(type, intent).setup().saveInstanceState(state).pause().stop().destroy();
        return Robolectric.buildActivity(type, intent).setup(state).get();
    }

    @Test
    public void pagesToTheNextImageAndEditOffersTheComingSoonBuy() throws IOException {
        String first = image("a.jpg");
        String second = image("b.png");
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("list_uris", new String[]{first, second})
                .putExtra("position", 0).putExtra("senderTab", "images");
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        assertEquals(first, shownPage(activity));

        activity.viewPager.setCurrentItem(1);
        assertEquals(second, shownPage(activity));
        assertEquals("png", activity.fileExtension);

        activity.findViewById(com.rensaren.files.R.id.edit).performClick();
        AlertDialog buy = (AlertDialog) ShadowDialog.getLatestDialog();
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Launcher.texts(activity.getWindow().getDecorView()).contains("Coming soon"));
    }

    @Test
    public void anImageSentOrViewedFromAnotherAppIsShownAlsoAfterARecreate() throws IOException {
        Uri sent = Uri.fromFile(new File(image("sent.jpg")));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, sent);
        assertEquals(sent.toString(), shownPage(Robolectric.buildActivity(ImagesActivity.class, send).setup().get()));
        assertEquals(sent.toString(), shownPage(recreated(ImagesActivity.class, send)));

        Uri viewed = Uri.fromFile(new File(image("viewed.jpg")));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(viewed, "image/jpeg");
        assertEquals(viewed.toString(), shownPage(recreated(ImagesActivity.class, view)));
    }

    @Test
    public void aShareWithoutAnImageClosesAndAViewWithoutATypeShowsTheImage() throws IOException {
        Intent empty = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        assertTrue(Robolectric.buildActivity(ImagesActivity.class, empty).setup().get().isFinishing());
        Uri viewed = Uri.fromFile(new File(image("untyped.jpg")));
        assertEquals(viewed.toString(), shownPage(Robolectric.buildActivity(ImagesActivity.class, new Intent(Intent.ACTION_VIEW, viewed)).setup().get()));
    }
}
