package app.schematic;

/**
 * holds unscaled x and y coordinates together with the values scaled by the current scale ratios.
 */
 public final class ScaledPoint {


    public float unscaledX;
    public float unscaledY;

    /*
     * whether the scaled coordinates have been computed
     */
    private boolean scaled = false;
    private int scaledX;
    private int scaledY;

    public final void
    setUnscaledX(
            float x

    ) {
        this.unscaledX = x;
        this.scaledX = (int) (this.unscaledX * ScaleSettings.getScaleXRatio());
     }

    public final void
    setUnscaledY(
            float y

) {
         this.unscaledY = y;
        this.scaledY = (int) (this.unscaledY * ScaleSettings.getScaleYRatio());
     }


    @Override
    public final String
    toString() {
        return new StringBuilder("unscaled(").append(this.unscaledX).append("|").append(this.unscaledY)
                .append("),scaled(").append(this.scaledX).append("|").append(this.scaledY).append(")").toString();
    }

    /**
     * @return the scaled x ordinate;
     * throws IllegalArgumentException if the scaled coordinates have not been computed
     */

    public final int
    getScaledX() {
        if (!this.scaled)
        {
            throw new IllegalArgumentException();
        }

        return this.scaledX;
    }

    /**
     * @return the scaled y ordinate;
     * throws IllegalArgumentException if the scaled coordinates have not been computed
     */

    public final int
    getScaledY() {
        if (!this.scaled)
        {
            throw new IllegalArgumentException();
        }
        return this.scaledY;
    }

    /**
     * @param x the ordinate along the x axis
     * @param y the ordinate along the y axis
     */
    public ScaledPoint(float x, float y) {

        this.unscaledX = x;
        this.unscaledY = y;
        this.updateScaled();
    }

     public final void updateScaled() {

        this.scaledX = (int) (this.unscaledX * ScaleSettings.getScaleXRatio());
        this.scaledY = (int) (this.unscaledY * ScaleSettings.getScaleYRatio());
        this.scaled = true;
    }


}
