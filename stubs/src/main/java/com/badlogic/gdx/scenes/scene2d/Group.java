// Stand-in for the old libGDX scene2d Group: an actor holding child actors in insertion order.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

public class Group extends Actor {
    private final List<Actor> children = new ArrayList<Actor>();

    public Group() {
    }

    public Group(String name) {
        this.name = name;
    }

    /** Adds the actor on top of the other children, taking it from its former parent. */
    public void addActor(Actor actor) {
        if (actor.parent != null) actor.parent.removeActor(actor);
        children.add(actor);
        actor.parent = this;
    }

    /** Does nothing when the actor is not a child of this group. */
    public void removeActor(Actor actor) {
        if (children.remove(actor)) actor.parent = null;
    }

    /** The child with this name, else the first match found in the child groups, in order. */
    public Actor findActor(String name) {
        for (Actor child : children) {
            if (name.equals(child.name)) return child;
        }
        for (Group group : getGroups()) {
            Actor found = group.findActor(name);
            if (found != null) return found;
        }
        return null;
    }

    public List<Actor> getActors() {
        return children;
    }

    public List<Group> getGroups() {
        List<Group> groups = new ArrayList<Group>();
        for (Actor child : children) {
            if (child instanceof Group) groups.add((Group) child);
        }
        return groups;
    }

    /** The topmost touchable child that takes the touch; the group itself takes none. */
    @Override
    protected Actor hit(float x, float y) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Actor child = children.get(i);
            Actor hit = child.touchable ? child.hit(x - child.x, y - child.y) : null;
            if (hit != null) return hit;
        }
        return null;
    }

    @Override
    protected void draw(float x, float y) {
        for (int i = 0; i < children.size(); i++) {
            Actor child = children.get(i);
            child.draw(x + child.x, y + child.y);
        }
    }
}
