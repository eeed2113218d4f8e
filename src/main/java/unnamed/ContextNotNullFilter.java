/*
 * Guards an RxJava stream for a categories screen: test passes a non-null event only while the
 * fragment's getContext() is non-null. Steps after it that need a context are therefore skipped
 * once the fragment is detached.
 */
package unnamed;

import app.ui.categories.CategoriesFragment;

import io.reactivex.functions.Predicate;

/**
 * Lets an event through only while the fragment is still attached to a context.
 */
public final class ContextNotNullFilter<T> implements Predicate<T> {
    /**
     * Cases 0 to 3 all run the same check, so the value only picks a branch; any other value makes
     * every test call throw.
     */
    public final int category;
    public final CategoriesFragment fragment;

    public ContextNotNullFilter(int category, CategoriesFragment fragment) {
        this.category = category;
        this.fragment = fragment;
    }

    @Override
    public final boolean test(T o) {
        switch (this.category) {
            case 0:
                // A null event is not dropped but throws a NullPointerException naming "it", which
                // RxJava passes on as an error of the stream.
                if (o != null) {
                    if (this.fragment.getContext() != null) {
                        return true;
                    }
                    return false;
                }
                throw new NullPointerException("it");
            case 1:
                if (o != null) {
                    if (this.fragment.getContext() != null) {
                        return true;
                    }
                    return false;
                }
                throw new NullPointerException("it");
            case 2:
                if (o != null) {
                    if (this.fragment.getContext() != null) {
                        return true;
                    }
                    return false;
                }
                throw new NullPointerException("it");
            case 3:
                if (o != null) {
                    if (this.fragment.getContext() != null) {
                        return true;
                    }
                    return false;
                }
                throw new NullPointerException("it");
            default:
                throw new NullPointerException();
        }
    }
}
