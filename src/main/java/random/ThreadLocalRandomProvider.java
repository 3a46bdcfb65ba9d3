package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends a7.a_2 {
    @Override
    public final Random d() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }

    @Override
    public final int c(int from, int until) {
        return ThreadLocalRandom.current().nextInt(from, until);
    }
}
