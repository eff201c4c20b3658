/*
 * Runs several child animations as one. Only the composite is started and updated; on each frame
 * it passes every child the composite's elapsed time minus that child's delay.
 */
package app.animation;

import java.util.ArrayList;

public class CompositeAnimation extends Animation2 {

    private ArrayList<Animation2> children = new ArrayList<>();

    @Override
    public synchronized boolean advance(long elapsed) {
        boolean finished = true;
        // Children are never started or finished themselves, so their own callbacks stay silent.
        // The composite ends only when every child reports finished in the same pass, and an empty
        // composite ends at once.
        for (Animation2 child : children) {
            long t = elapsed - child.delay;
            if (t < 0 || !child.advance(t)) {
                finished = false;
            }
        }
        return finished;
    }

    public void add(Animation2 child) {
        children.add(child);
    }
}
