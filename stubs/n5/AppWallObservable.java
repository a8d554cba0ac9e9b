// Stand-in for the app wall's (cross-promotion) observable: observers hear when its entries change.
package n5;

import java.util.ArrayList;
import java.util.List;

public class AppWallObservable {
    private final List<DataObserver> observers = new ArrayList<>();

    public void addObserver(DataObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(DataObserver observer) {
        observers.remove(observer);
    }

    public interface DataObserver {
        void onDataChanged();
    }
}
