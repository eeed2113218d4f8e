package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A component built from its factories' stores and layer, for a {@link Host}.
 */
public abstract class BaseComponent<T> {

    @NonNull
    public final Host host;
    @NonNull
    public final PrimaryStore<T> primaryStore;
    @Nullable
    public final SecondaryStore<T> secondaryStore;
    @NonNull
    public final Module layer;
    public final boolean enabled;

    public BaseComponent(@NonNull Factories<T> factories, @NonNull Host host) {
        this.host = host;
        primaryStore = factories.createPrimaryStore();
        secondaryStore = factories.createSecondaryStore();
        layer = factories.createLayer();
        enabled = factories.isEnabled();
    }

    public interface ModuleOptions {
    }

    public interface Factories<T> {
        @NonNull
        PrimaryStore<T> createPrimaryStore();

        @Nullable
        SecondaryStore<T> createSecondaryStore();

        @NonNull
        Module createLayer();

        boolean isEnabled();
    }
}
