/*
 * A process-wide set of enabled features that any code can query through isEnabled.
 */
package shared.toolkit.common.features;

import com.symevex.android42.activity.J42Data_Application;

import java.util.EnumSet;
import java.util.Set;

/** Features switched on for this build; none by default. */
public class FeatureFlags {
    /**
     * The set is public and mutable, so adding a feature here switches it on for every later
     * isEnabled call in the process.
     */
    public static final Set<J42Data_Application.Feature> enabled = EnumSet.noneOf(J42Data_Application.Feature.class);

    public static boolean isEnabled(J42Data_Application.Feature feature) {
        return enabled.contains(feature);
    }
}
