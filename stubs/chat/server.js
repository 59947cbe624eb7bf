// Stand-in for the app's chat server (im.*:3000, reached through stubs/hosts → 127.0.0.1).
// socket.io 0.9 (the protocol AndroidAsync's SocketIOClient speaks); it relays the app's events
// between connected users. Each payload is the one object the app emits (IMUtil.ObjToJsonAarry).
//
// Events in the app's code:
//   register_chat, register_fdmb_chat, register_ask_chat  {uid, qids?}  bind the socket to uid
//       (qids, a comma-separated list, is sent only by ChatBindControls; the screens send uid only)
//   user_chat      {from_uid, to_uid, qid:0, ...}  → the sockets of to_uid, as user_chat
//   qun_chat       {qid, uid|from_uid, ...}        → the group's other members, as qun_chat
//       (ChatBindControls listens there) and as user_chat (TimeMyCapsuleActivity reads group
//       messages, qid > 0, from user_chat)
//   qun_fdmb_chat  {qid, from_uid, to_uid, ...}    → the FDMB group's other members, or to_uid when qid is 0
//   qun_ask_chat   {qid: session uuid, from_uid, ...} → the session's other members
// A socket joins a group when it registers the group's id or sends to it.
//
// The stub backend (stubs/backend, 127.0.0.1:80) keeps the groups and the chat history: on
// register the socket also joins the groups GET /internal/groups?uid=N names (the screens send
// only uid), and every relayed message is POSTed to /internal/chat as {event, data, delivered}
// (delivered: the uids that got it live), so chat.do's getOfflineChat serves it to the others.
var http = require('http');
var PORT = 3000, HOST = '127.0.0.1';
var BACKEND_PORT = Number(process.env.STAR_BACKEND_PORT || 80);

function backend(method, path, body, done) {
  var payload = body === undefined ? null : JSON.stringify(body);
  var req = http.request({ host: '127.0.0.1', port: BACKEND_PORT, method: method, path: path,
    headers: payload ? { 'Content-Type': 'application/json', 'Content-Length': Buffer.byteLength(payload) } : {} },
    function (res) {
      var text = '';
      res.setEncoding('utf8');
      res.on('data', function (c) { text += c; });
      res.on('end', function () { if (done) { try { done(JSON.parse(text)); } catch (e) { done(null); } } });
    });
  req.on('error', function (e) { console.error('backend ' + path + ': ' + e.message); if (done) done(null); });
  if (payload) req.write(payload);
  req.end();
}

var server = http.createServer(function (req, res) { res.writeHead(404); res.end(); });
var io = require('socket.io').listen(server, { 'log level': 1 });

var users = {};  // uid -> {socket id: socket}
var groups = {}; // channel + ':' + qid -> {socket id: socket}

function obj(data) {
  if (typeof data === 'string') { try { return JSON.parse(data); } catch (e) { return {}; } }
  return data || {};
}
function set(map, key) { return map[key] || (map[key] = {}); }
function hasQid(q) { return q !== undefined && q !== null && q !== '' && String(q) !== '0'; }
function join(socket, channel, qid) {
  var key = channel + ':' + qid;
  set(groups, key)[socket.id] = socket;
  set(socket.joined, key);
}
// Emits to every socket but the excepted ones; returns the uids reached.
function emitTo(sockets, events, data, except) {
  var reached = [];
  Object.keys(sockets || {}).forEach(function (id) {
    var s = sockets[id];
    if (s === except.socket || (except.uid !== undefined && String(s.uid) === String(except.uid))) return;
    events.forEach(function (ev) { s.emit(ev, data); });
    if (s.uid !== undefined && reached.indexOf(Number(s.uid)) < 0) reached.push(Number(s.uid));
  });
  return reached;
}

io.sockets.on('connection', function (socket) {
  socket.joined = {};

  function register(channel) {
    return function (data) {
      var m = obj(data);
      if (m.uid === undefined) return;
      if (socket.uid !== undefined && String(socket.uid) !== String(m.uid)) delete set(users, socket.uid)[socket.id];
      socket.uid = m.uid;
      set(users, m.uid)[socket.id] = socket;
      String(m.qids || '').split(',').forEach(function (q) { if (hasQid(q.trim())) join(socket, channel, q.trim()); });
      var uid = m.uid;
      backend('GET', '/internal/groups?uid=' + encodeURIComponent(uid), undefined, function (qids) {
        if (!Array.isArray(qids) || String(socket.uid) !== String(uid)) return;
        qids.forEach(function (q) { if (hasQid(q)) join(socket, channel, String(q)); });
      });
    };
  }
  socket.on('register_chat', register('chat'));
  socket.on('register_fdmb_chat', register('fdmb'));
  socket.on('register_ask_chat', register('ask'));

  // One-to-one or group, by qid; group members other than the sender get it under groupEvents.
  // The backend keeps each message; delivered tells it who already got it live.
  function relay(event, channel, userEvent, groupEvents) {
    return function (data) {
      var m = obj(data);
      var from = m.from_uid !== undefined ? m.from_uid : m.uid;
      var delivered = [];
      if (hasQid(m.qid)) {
        join(socket, channel, m.qid);
        delivered = emitTo(groups[channel + ':' + m.qid], groupEvents, data, { socket: socket, uid: from });
      } else if (m.to_uid !== undefined) {
        delivered = emitTo(users[m.to_uid], [userEvent], data, { socket: socket });
      }
      backend('POST', '/internal/chat', { event: event, data: m, delivered: delivered });
    };
  }
  socket.on('user_chat', relay('user_chat', 'chat', 'user_chat', ['user_chat']));
  socket.on('qun_chat', relay('qun_chat', 'chat', 'user_chat', ['qun_chat', 'user_chat']));
  socket.on('qun_fdmb_chat', relay('qun_fdmb_chat', 'fdmb', 'qun_fdmb_chat', ['qun_fdmb_chat']));
  socket.on('qun_ask_chat', relay('qun_ask_chat', 'ask', 'qun_ask_chat', ['qun_ask_chat']));

  socket.on('disconnect', function () {
    if (socket.uid !== undefined && users[socket.uid]) delete users[socket.uid][socket.id];
    Object.keys(socket.joined).forEach(function (key) { if (groups[key]) delete groups[key][socket.id]; });
  });
});

server.listen(PORT, HOST, function () { console.log('chat server on ' + HOST + ':' + PORT); });
