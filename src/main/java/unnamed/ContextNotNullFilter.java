package unnamed;

import app.ui.categories.CategoriesFragment;

/**
 * Lets an event through only while the fragment is still attached to a context.
 */
public final class ContextNotNullFilter<T> implements p.e.h.f {
    public final int $r8$classId;
    public final Object $this;

    public ContextNotNullFilter(int i, Object obj) {
        this.$r8$classId = i;
        this.$this = obj;
    }

    @Override
    // p.e.h.f
    public final boolean a(Object o) {
        switch (this.$r8$classId) {
            case 0:
                if (o != null) {
                    if (((CategoriesFragment) this.$this).getContext() != null) {
                        return true;
                    }
                    return false;
                }
                r.l.c.h.a("it");
                throw null;
            case 1:
                if (o != null) {
                    if (((CategoriesFragment) this.$this).getContext() != null) {
                        return true;
                    }
                    return false;
                }
                r.l.c.h.a("it");
                throw null;
            case 2:
                if (o != null) {
                    if (((CategoriesFragment) this.$this).getContext() != null) {
                        return true;
                    }
                    return false;
                }
                r.l.c.h.a("it");
                throw null;
            case 3:
                if (o != null) {
                    if (((CategoriesFragment) this.$this).getContext() != null) {
                        return true;
                    }
                    return false;
                }
                r.l.c.h.a("it");
                throw null;
            default:
                throw null;
        }
    }
}
