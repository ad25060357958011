// Stand-in for the Swarm SDK's SwarmAchievement: one achievement of the logged-in player; an unlock
// is kept with the player's cloud data.
package com.swarmconnect;

public class SwarmAchievement {
    public final int id;
    public boolean unlocked;

    public SwarmAchievement(int id) {
        this.id = id;
        unlocked = Swarm.getCloudData("achievement" + id) != null;
    }

    public void unlock() {
        unlocked = true;
        Swarm.saveCloudData("achievement" + id, "unlocked");
        System.out.println("Swarm: achievement " + id + " unlocked");
    }
}
