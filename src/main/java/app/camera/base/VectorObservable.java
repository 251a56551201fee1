package app.camera.base;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Observable that also keeps its own list of the registered observers.
 */
public final class VectorObservable extends Observable {

    public Vector observers = new Vector();

    /**
     * Adds the observer to the own list only if it is not null and not already present.
     */
    @Override
    public final synchronized void addObserver(Observer observer) {
        // The superclass ignores nothing silently here, so it runs first; the own list is then
        // updated only for new, non-null observers.
        super.addObserver(observer);
        if (observer != null && !observers.contains(observer)) {
            observers.addElement(observer);
        }
    }

    @Override
    public final synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        // Removing an absent observer leaves the list unchanged.
        observers.removeElement(observer);
    }

    @Override
    public final synchronized void deleteObservers() {
        super.deleteObservers();
        observers.removeAllElements();
    }

    /**
     * Marks the observable as changed and notifies all observers.
     */
    @Override
    public final void notifyObservers(Object object) {
        // Without setChanged the superclass would skip notifying, so every call here reaches all
        // observers.
        setChanged();
        super.notifyObservers(object);
    }
}
