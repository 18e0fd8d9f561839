/*
 * Stand-in for the class GBC of the package tecgraf.javautils.gui, which no registry serves: a
 * GridBagConstraints with the chained setters that the report's layouts call.
 */
package tecgraf.javautils.gui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Grid bag constraints for one cell; every setter returns this, so calls can be chained.
 */
public class GBC extends GridBagConstraints {

    public GBC(int x, int y) {
        gridx = x;
        gridy = y;
    }

    public GBC insets(int top, int left, int bottom, int right) {
        insets = new Insets(top, left, bottom, right);
        return this;
    }

    /**
     * Fills the cell both ways and takes the room left over when the container grows.
     */
    public GBC both() {
        fill = BOTH;
        return weights(1, 1);
    }

    /**
     * Stretches across the cell's width only; the weights stay as they are.
     */
    public GBC horizontal() {
        fill = HORIZONTAL;
        return this;
    }

    public GBC none() {
        fill = NONE;
        return this;
    }

    public GBC center() {
        anchor = CENTER;
        return this;
    }

    public GBC northwest() {
        anchor = NORTHWEST;
        return this;
    }

    public GBC west() {
        anchor = WEST;
        return this;
    }

    public GBC weights(double x, double y) {
        weightx = x;
        weighty = y;
        return this;
    }

    public GBC weightx(double x) {
        weightx = x;
        return this;
    }

}
