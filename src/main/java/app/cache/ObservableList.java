/*
 * Observable that keeps its own copy of the registered observers in a public Vector and sets the
 * changed flag itself before each notification. Every notifyObservers call therefore reaches the
 * observers without a separate setChanged call.
 */
package app.cache;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public final class ObservableList extends Observable {
    public Vector<Observer> observers = new Vector<>();

    public ObservableList() {
    }

    @Override
    public final synchronized void addObserver(Observer o) {
        super.addObserver(o);
        // The copy skips duplicates; a null observer never gets here, because
        // Observable.addObserver throws NullPointerException first.
        if (!(o == null || this.observers.contains(o))) {
            this.observers.addElement(o);
        }
    }

    @Override
    public final synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);
        this.observers.removeElement(o);
    }

    @Override
    public final synchronized void deleteObservers() {
        super.deleteObservers();
        this.observers.removeAllElements();
    }

    @Override
    public final void notifyObservers(Object data) {
        // Observable.notifyObservers does nothing unless the changed flag is set, so setting it
        // here makes every call deliver.
        setChanged();
        super.notifyObservers(data);
    }
}
