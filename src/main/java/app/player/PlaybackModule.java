/*
 * Builds a component for PlaybackItem by handing BaseComponent the host and a set of default
 * factories. The factories produce a new PrimaryStore, a DefaultSecondaryStore, a Module.Default
 * layer, and report the module as enabled.
 */
package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.PlaybackItem;

public final class PlaybackModule extends BaseComponent<PlaybackItem> {

    public interface Options extends BaseComponent.ModuleOptions {
    }

    public PlaybackModule(@NonNull Host host) {
        super(new PlaybackModule.DefaultFactories(), host);
    }

    public static final class DefaultFactories implements BaseComponent.Factories<PlaybackItem> {
        @NonNull
        @Override
        public PrimaryStore<PlaybackItem> createPrimaryStore() {
            return new PrimaryStore<>();
        }

        @Nullable
        @Override
        public SecondaryStore<PlaybackItem> createSecondaryStore() {
            // The interface allows null here, but this factory returns a secondary store each
            // time.
            return new DefaultSecondaryStore();
        }

        public DefaultFactories() {
        }

        @NonNull
        @Override
        public Module createLayer() {
            return new Module.Default();
        }

        @Override
        public boolean isEnabled() {
            // Returns true unconditionally, so this module cannot be switched off through its
            // factories.
            return true;
        }
    }
}
