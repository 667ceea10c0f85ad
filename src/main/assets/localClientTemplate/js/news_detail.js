/*
 * The article page: shows the article the app wrote as json/news_detail.js (var newsDetail) and
 * offers the functions the app calls (zoomFont, subChangeTog, clientCallHtml, postUserInfo,
 * audioContrl, postPaySuccess). The page tells the app what the reader tapped by opening
 * addresses the app catches: image?index=, video?url=, checkUserLogin?url=, downfile,
 * clientplayvoice, clientplayaudio, apppayment://, apparticalpaylist://, showCommentPage,
 * opensubcolumndetail, news_detail?newsid=. The app's read-aloud bridge is tts_text.
 */
var page = { params: {}, user: null };

(function () {
    var query = location.search.replace(/^\?/, '').split('&');
    for (var i = 0; i < query.length; i++) {
        var eq = query[i].indexOf('=');
        if (eq > 0) page.params[decodeURIComponent(query[i].substring(0, eq))] = decodeURIComponent(query[i].substring(eq + 1));
    }
})();

/* The read-aloud bridge may be registered without a name. */
if (!window.tts_text && window['']) {
    window.tts_text = window[''];
}

/* The little of jQuery the app's read-aloud scrolling uses: $(selector).offset() and .animate({scrollTop}). */
if (!window.$) {
    window.$ = function (selector) {
        var els = document.querySelectorAll(selector);
        return {
            offset: function () {
                return { top: els.length ? els[0].getBoundingClientRect().top + window.pageYOffset : 0 };
            },
            animate: function (props) {
                if (props && props.scrollTop !== undefined) window.scrollTo(0, props.scrollTop);
                return this;
            }
        };
    };
}

function go(address) {
    location.href = address;
}

function el(tag, text, address, cls) {
    var e = document.createElement(tag);
    if (text) e.textContent = text;
    if (cls) e.className = cls;
    if (address) e.onclick = function () { go(address); return false; };
    return e;
}

function render() {
    var d = window.newsDetail;
    if (!d) return;
    document.getElementById('title').textContent = d.title || '';
    /* The first paragraph, which read-aloud passes over: the date and source (the title without them). */
    document.getElementById('info').textContent = [d.publishTime, d.source].filter(function (x) { return x; }).join('  ') || d.title || ' ';

    var tools = document.getElementById('tools');
    if (page.params.showvoice === '1') tools.appendChild(el('a', '听新闻', 'xkyapp://clientplayvoice', 'bar'));
    if (d['音频文件']) {
        var audio = el('a', '▶ ' + (d['音频标题'] || '音频'), 'xkyapp://clientplayaudio', 'bar');
        audio.id = 'audio-bar';
        tools.appendChild(audio);
        tools.appendChild(el('span', '', null, 'audio-time')).id = 'audio-time';
    }

    var content = document.getElementById('doc-content-div');
    content.innerHTML = d.content || '';
    var images = content.getElementsByTagName('img');
    for (var i = 0; i < images.length; i++) {
        (function (index) { images[index].onclick = function () { go('xkyapp://image?index=' + index); }; })(i);
    }
    var videos = content.getElementsByTagName('video');
    for (var v = 0; v < videos.length; v++) {
        (function (src) { videos[v].onclick = function () { go('xkyapp://video?url=' + src); return false; }; })(videos[v].src);
    }
    if (d.videoUrl) content.insertBefore(el('a', '▶ 播放视频', 'xkyapp://video?url=' + d.videoUrl, 'bar'), content.firstChild);
    var links = content.getElementsByTagName('a');
    for (var a = 0; a < links.length; a++) {
        if (/\.(pdf|docx?|xlsx?|pptx?|zip|rar|apk|txt)$/i.test(links[a].href)) {
            (function (href) { links[a].onclick = function () { go('xkyapp://downfile/' + href); return false; }; })(links[a].href);
        }
    }

    var actions = document.getElementById('actions');
    if (page.params.isactive === '1') actions.appendChild(el('a', '参与活动', 'xkyapp://checkUserLogin?url=' + location.pathname, 'bar'));
    if (d.praiseAmount) {
        actions.appendChild(el('a', '赞赏', 'apppayment://pay', 'bar'));
        actions.appendChild(el('a', '赞赏名单', 'apparticalpaylist://list', 'bar'));
    }
    if (d.discussClosed !== 1) actions.appendChild(el('a', '参与评论', 'xkyapp://showCommentPage', 'bar'));
    if (d.columnID) {
        var sub = el('a', '进入栏目', 'xkyapp://opensubcolumndetail?cid=' + d.columnID, 'bar');
        sub.id = 'sub-column';
        actions.appendChild(sub);
    }

    var related = document.getElementById('related');
    var list = d.related || [];
    for (var r = 0; r < list.length; r++) {
        related.appendChild(el('a', list[r].title, 'xkyapp://news_detail?newsid=' + list[r].fileID));
    }
}

/* Font size of the text; an empty size keeps the page's own. */
function zoomFont(size) {
    if (size) document.body.style.fontSize = /^\d+$/.test(size) ? size + 'px' : size;
}

/* The reader's subscription to the column changed: the column button shows the other state. */
function subChangeTog() {
    var sub = document.getElementById('sub-column');
    if (sub) sub.classList.toggle('subscribed');
}

/* The logged-in reader (after checkUserLogin). */
function clientCallHtml(name, mobile, uid) {
    page.user = { name: name, mobile: mobile, uid: uid };
}

/* The logged-in reader's account as JSON text. */
function postUserInfo(json) {
    try {
        page.user = JSON.parse(json);
    } catch (e) {
        page.user = json;
    }
}

/* The audio state: {flag, isCurPlaying, duration}. */
function audioContrl(json) {
    var state = typeof json === 'string' ? JSON.parse(json) : json;
    var bar = document.getElementById('audio-bar');
    var time = document.getElementById('audio-time');
    if (bar) bar.textContent = (state.isCurPlaying ? '❚❚ ' : '▶ ') + ((window.newsDetail && newsDetail['音频标题']) || '音频');
    if (time) time.textContent = state.duration && state.duration !== '0' ? state.duration : '';
}

/* The reader's tip was paid. */
function postPaySuccess() {
    var actions = document.getElementById('actions');
    if (actions && !document.getElementById('pay-thanks')) actions.appendChild(el('div', '感谢您的赞赏', null, '')).id = 'pay-thanks';
}

document.addEventListener('DOMContentLoaded', render);
