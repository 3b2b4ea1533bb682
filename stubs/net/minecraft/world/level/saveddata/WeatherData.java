// Stand-in for Minecraft's WeatherData: only what this project calls; not the real class.
package net.minecraft.world.level.saveddata;

/** A level's weather: whether it rains and whether it thunders. */
public class WeatherData {
    private boolean raining;
    private boolean thundering;

    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }
}
