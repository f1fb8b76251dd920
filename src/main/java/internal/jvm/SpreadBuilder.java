/*
 * Collects values into one public ArrayList in call order. add appends a single value, while
 * spread appends the elements of an array, collection, iterable or iterator. toArray copies the
 * result out.
 */
package internal.jvm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadBuilder {
    public final ArrayList<Object> items;

    public SpreadBuilder(int initialCapacity) {
        this.items = new ArrayList<>(initialCapacity);
    }

    public void add(Object obj) {
        this.items.add(obj);
    }

    public void spread(Object obj) {
        // A null argument adds nothing and does not throw.
        if (obj == null) {
            return;
        }
        if (obj instanceof Object[]) {
            Object[] array = (Object[]) obj;
            if (array.length > 0) {
                this.items.ensureCapacity(this.items.size() + array.length);
                Collections.addAll(this.items, array);
                return;
            }
            return;
        }
        // Checked before Iterable so that a collection goes through addAll rather than element by
        // element.
        if (obj instanceof Collection) {
            this.items.addAll((Collection) obj);
            return;
        }
        if (obj instanceof Iterable) {
            Iterator it = ((Iterable) obj).iterator();
            while (it.hasNext()) {
                this.items.add(it.next());
            }
        } else {
            if (obj instanceof Iterator) {
                Iterator iterator = (Iterator) obj;
                while (iterator.hasNext()) {
                    this.items.add(iterator.next());
                }
                return;
            }
            // Primitive arrays such as int[] are not Object[], so they end here along with any
            // other unsupported type.
            throw new UnsupportedOperationException("Don't know how to spread " + obj.getClass());
        }
    }

    public int size() {
        return this.items.size();
    }

    /**
     * Behaves as ArrayList.toArray: the passed array is filled if it is large enough, and
     * otherwise a new array of its runtime type is returned.
     */
    public Object[] toArray(Object[] array) {
        return this.items.toArray(array);
    }
}
