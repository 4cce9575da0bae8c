/*
 * Label that cycles its icon through the owner's frames. An action registers the label with the
 * owning screen for animation. Each advance call made more than 100 ms after the last switch moves
 * to the next frame and returns true.
 */
package unnamed;

final class RotatingItem extends IconLabel {

    private int index;
    private long lastSwitchTime;
    private final AnimatedScreen owner;

    RotatingItem(final AnimatedScreen o, final String content) {
        super(content);
        owner = o;
        index = 0;
    }

    public final void onAction() {
        owner.registerAnimation((Animated) this);
    }

    public final boolean advance() {
        long ct = System.currentTimeMillis();
        // кадр сменяется не чаще раза в 100 мс
        if (ct - lastSwitchTime > 100L) {
            lastSwitchTime = ct;
            ++index;
            // Wraps to the first frame; with 4 frames, the shown indices run 1, 2, 3, 0, because
            // the index starts at 0.
            if (index == AnimatedScreen.getFrames(owner).length) {
                index = 0;
            }
            setIcon(AnimatedScreen.getFrames(owner)[index]);
            return true;
        }
        return false;
    }
}
