/*
 * Hands the text to the card task for delayed speech; does nothing without one.
 */
package app.card.recognize

/**
 * 预处理文字
 * [setTextTask]
 * */
suspend fun DownloadJob.setTextTask(text: String) {
    cardTask?.recognizeText(text)
}
