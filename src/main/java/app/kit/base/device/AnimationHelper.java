/*
 * Holds only a callback type; it has no state or behaviour of its own.
 */
package app.kit.base.device;

/**
 * Holds the listener told when an animation has finished.
 */
public final class AnimationHelper {

	public interface FinishListener {
		void onFinished();
	}
}
