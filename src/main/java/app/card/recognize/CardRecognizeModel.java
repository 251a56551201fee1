/*
 * Plugs card reading into the recognize screen. It names its layout, asks for frames to be pushed,
 * and builds a CardRecognizeTask as its processor.
 */
package app.card.recognize;

import app.camera2.FragmentRegistry;
import app.model.IDialog;
import app.scan.BaseScanProcessor;

import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

/**
 * The recognize screen's card sub model: reads the cards the detector finds. fullSearch has the
 * whole frame searched for cards; stopScanWhenDone stops scanning once a card was read.
 */
public final class CardRecognizeModel extends IDialog {
    public boolean fullSearch;
    public boolean stopScanWhenDone;

    public CardRecognizeModel(RecognizePresenter presenter) {
        super(presenter);
    }

    @Override
    public FragmentRegistry getStrategyMode() {
        // Frames are pushed to this model as they arrive.
        return FragmentRegistry.STRATEGY_MODE_PUSH;
    }

    @Override
    public int getLayoutId() {
        return com.vivo.evmevik.recognize.R.layout.sub_model_card;
    }

    /** The card processor: reads card labels and faces from the bitmaps it is given and speaks them. */
    @Override
    public BaseScanProcessor createProcessor() {
        CardRecognizeTask task = new CardRecognizeTask(this);
        // The task gets the presenter right after construction, before any caller can use it.
        task.presenter = presenter;
        return task;
    }
}
