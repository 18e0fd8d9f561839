package zalvoza.client.applications.algorithmsmanager.report.core;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the components of one type under a container, in the order the tree holds them.
 */
final class SwingTreeSearch {

    private SwingTreeSearch() {
    }

    static <C> List<C> find(Container root, Class<C> type) {
        List<C> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

}
