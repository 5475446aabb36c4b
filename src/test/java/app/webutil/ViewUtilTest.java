/*
 * Checks ViewUtil helpers for reading fields from a gson JsonObject and for turning a config list
 * into a set of gRPC status codes.
 */
package app.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.grpc.Status;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {
    /** gson field lookups (JSON null counts as absent) and grpc status-code parsing (numbers and names). */
    @Test
    public void jsonLookupsAndStatusCodes() {
        // The "off" field is an explicit JSON null.
        final JsonObject json = new JsonParser().parse("{\"on\":true,\"off\":null,\"node\":{\"a\":1}}").getAsJsonObject();
        assertTrue(ViewUtil.getBooleanOrDefault(json, "on", false));
        // A JSON null counts as absent, so the default true comes back.
        assertTrue(ViewUtil.getBooleanOrDefault(json, "off", true));
        assertEquals(1, ViewUtil.getTreeNodeOrNull(json, "node").get("a").getAsInt());
        assertFalse(ViewUtil.isFieldPresent(json, "missing"));
        // Entries can be numbers or names. 14.0 is a double, the way parsed JSON numbers arrive,
        // and it matches code 14, UNAVAILABLE. "NOT_FOUND" is matched by name.
        assertEquals(EnumSet.of(Status.Code.UNAVAILABLE, Status.Code.NOT_FOUND), ViewUtil.parseStatusCodes(
                Collections.singletonMap("retryableStatusCodes", Arrays.asList(14.0, "NOT_FOUND")), "retryableStatusCodes"));
    }
}
