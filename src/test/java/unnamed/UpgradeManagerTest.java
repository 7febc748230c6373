package unnamed;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest extends AppHost {

    /**
     * Two seconds after the start the tool library starts the force upgrade, which asks the server; the forced answer
     * goes on to the download, which cuts the file name at the url's last separator, a hidden string ("" here, whose
     * last index is past the end): the job stops there (ApkHelper.downloadApk).
     */
    @Test
    public void theStartChecksForAnUpgradeAndAForcedAnswerGoesOnToTheDownload() throws Exception {
        toolAnswer = "{\"\":true,\"data\":{\"url\":\"" + server.url("/app/stepaward.apk")
                + "\",\"maxVersion\":5,\"isNeedForceUpdate\":true}}";
        int before = requests.size();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));

        StringIndexOutOfBoundsException stop =
                assertThrows(StringIndexOutOfBoundsException.class, () -> waitUntil(() -> false));
        assertTrue(requests.size() > before);
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(at -> at.getMethodName().equals("showUpgradeIfNeeded")));
    }
}
