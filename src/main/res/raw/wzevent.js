// Entry points the app calls: APP_START once the files are loaded, EVENT(name, args) for each event,
// execAtEachSeconds(n) every second. RULES maps an event name to the scenario's rule for it.
var RULES = {};

function APP_START() {
    CONTEXT.started = true;
    log_i("scenario started");
}

function EVENT(name, args) {
    var rule = RULES[name];
    if (rule) {
        rule(args || {});
    } else {
        log_d("no rule for event " + name);
    }
}

function execAtEachSeconds(count) {
    CONTEXT.seconds = count;
}
