package app.chat.presenter;

/** InputChatModel's companion object (its Companion field); the model's constants are its own. */
public final class InputChatModelCompanion {
}
