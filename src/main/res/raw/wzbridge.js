// Calls into the app: every action goes to callNative as {"action": name, "params": {...}}.

function CALL_NATIVE(action, params) {
    callNative(JSON.stringify({ action: action, params: params || {} }));
}

function LOAD_SCREEN(name, params) {
    CALL_NATIVE(ACTIONS.LOAD_SCREEN, merged(params, { name: name }));
}

function REPLACE_CURRENT_SCREEN(name, params) {
    CALL_NATIVE(ACTIONS.REPLACE_CURRENT_SCREEN, merged(params, { name: name }));
}

// The app answers with TOURS_INIT(toursByPid, info).
function LOAD_TOURSET(info) {
    CALL_NATIVE(ACTIONS.LOAD_TOURSET, { info: info });
}

// The app answers with POIS_INIT(poisByPid, info).
function LOAD_TOUR(pid, info) {
    CALL_NATIVE(ACTIONS.LOAD_TOUR, { pid: pid, info: info });
}

// params: {node_pid, key, action}
function NOTIFY(type, context, params) {
    CALL_NATIVE(ACTIONS.NOTIFY, { type: type, context: context, params: params });
}

function VIBRATE(durationMs) {
    CALL_NATIVE(ACTIONS.VIBRATE, { duration: durationMs });
}

function PLAY_SOUND() {
    CALL_NATIVE(ACTIONS.PLAY_SOUND);
}

function START_GPS() {
    CALL_NATIVE(ACTIONS.START_GPS);
}
