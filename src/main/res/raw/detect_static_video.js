/* Hooks the video elements that the page has now. Loaded as a javascript: URL, so no line comments. */
(function () {
    var videos = document.getElementsByTagName('video');
    for (var i = 0; i < videos.length; i++) {
        if (!videos[i].videoUrlHooked) {
            videos[i].videoUrlHooked = true;
            videos[i].addEventListener('play', function (e) {
                injectedObject.findVideoUrl(e.target.currentSrc || e.target.src);
            }, false);
        }
    }
})();
