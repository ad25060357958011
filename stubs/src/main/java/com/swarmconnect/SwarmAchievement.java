// Stand-in for the Swarm SDK's SwarmAchievement: one achievement of the logged-in player.
package com.swarmconnect;

public class SwarmAchievement {
    public final int id;
    public boolean unlocked;

    public SwarmAchievement(int id) {
        this.id = id;
    }

    public void unlock() {
        unlocked = true;
        System.out.println("Swarm: achievement " + id + " unlocked");
    }
}
