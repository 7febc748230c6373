/*
 * Tests AppInstallManager with DownloadHost started before each test and stopped after it. Loading
 * one offer must produce one event that names the offer. A package broadcast must then produce a
 * second event whose second element is the package, and after release the same broadcast must add
 * none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obraren.step_obraren.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.AppHost;
import testsupport.DownloadHost;

@RunWith(RobolectricTestRunner.class)
public class AppInstallManagerTest extends AppHost {

    private final DownloadHost host = new DownloadHost();

    @Before
    public void setUp() {
        // AppHost has already set up app by now, since a superclass's @Before methods run before
        // this class's.
        host.start(app);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void loadedOffersGoOutAsAListAndTheInstallReceiverReportsAnOffersInstall() {
        List<Object[]> events = new ArrayList<>();
        // events::add keeps each callback's argument array, so element 1 of each array is checked
        // below.
        AppInstallManager manager = new AppInstallManager(app, events::add);
        AppOfferInfoBean offer = new AppOfferInfoBean();
        // The title holds the package name that the broadcast and the checks below use.
        offer.setTitle("com.example.offer");
        offer.setContent("Offer");
        offer.setUrl("http://127.0.0.1/offer.apk");

        manager.loadTasks(new ArrayList<>(Collections.singletonList(offer)));
        assertEquals(1, events.size());
        assertTrue(String.valueOf(events.get(0)[1]).contains("com.example.offer"));

        // the package broadcast the factory's receiver listens for (its actions and scheme are hidden, so empty)
        app.sendBroadcast(new Intent(StringDecoder.decode("")).setData(Uri.parse("com.example.offer")));
        // The broadcast reaches receivers through the main looper, so it must be drained before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertEquals("com.example.offer", events.get(1)[1]);

        // The count must stay at 2 after release, which shows the receiver no longer reacts.
        manager.release();
        app.sendBroadcast(new Intent(StringDecoder.decode("")).setData(Uri.parse("com.example.offer")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }
}
