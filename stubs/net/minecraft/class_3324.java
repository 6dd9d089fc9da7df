package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's player manager: the players online.
 */
public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            // This check is case-sensitive here; the game matches names ignoring case.
            if (player.method_7334().getName().equals(name)) {
                return player;
            }
        }
        return null;
    }
}
