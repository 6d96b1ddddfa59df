// Stand-in backend server: a group of endpoints with its own seed (install once, reset = reload seed).
package stubserver;

public interface Module {
    void install(StubServer s);

    void reset();
}
