// Part of the Remote Config stand-in: applies settings to a config, run on its executor.
package l6;

import java.util.concurrent.Callable;

public class e_2 implements Callable<Void> {
    private final f config;
    private final k_2 settings;

    public e_2(f config, k_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        synchronized (config) {
            config.settings = settings;
        }
        return null;
    }
}
