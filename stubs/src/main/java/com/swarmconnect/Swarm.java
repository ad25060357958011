// Stand-in for the Swarm SDK (sign-in, dashboard, leaderboards, cloud data): prints one line per
// request and keeps the cloud data in files under ${user.home}/.swarm.
package com.swarmconnect;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Swarm {
    public static void login() {
        System.out.println("Swarm: logged in");
    }

    public static void showDashboard() {
        System.out.println("Swarm: dashboard");
    }

    public static void showLeaderboards() {
        System.out.println("Swarm: leaderboards");
    }

    public static void submitScore(int leaderboardId, int score) {
        System.out.println("Swarm: score " + score + " submitted to leaderboard " + leaderboardId);
    }

    public static void saveCloudData(String key, String data) {
        try {
            Path file = cloudFile(key);
            Files.createDirectories(file.getParent());
            Files.writeString(file, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Null when nothing was saved under the key.
     */
    public static String getCloudData(String key) {
        try {
            Path file = cloudFile(key);
            return Files.exists(file) ? Files.readString(file) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path cloudFile(String key) {
        return Path.of(System.getProperty("user.home"), ".swarm", key);
    }
}
