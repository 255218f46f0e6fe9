/* Catches the videos that the page adds later: play does not bubble, so it is caught on its way down. */
(function () {
    if (window.videoUrlDetectorInstalled) {
        return;
    }
    window.videoUrlDetectorInstalled = true;
    document.addEventListener('play', function (e) {
        var video = e.target;
        if (video.tagName === 'VIDEO' && !video.videoUrlHooked) {
            injectedObject.findVideoUrl(video.currentSrc || video.src);
        }
    }, true);
})();
