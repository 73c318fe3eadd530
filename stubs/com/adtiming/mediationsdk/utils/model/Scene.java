// Stand-in for AdTiming's Scene: the named placement an ad event belongs to.
package com.adtiming.mediationsdk.utils.model;

public class Scene {

    private final String name;

    public Scene(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
