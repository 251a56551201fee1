package app.engine;

/** Told when a GPT kit engine has finished its set-up. */
public interface InitListener2 {
    void onInit();
}
