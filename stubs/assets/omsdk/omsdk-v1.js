// Stand-in for the OM SDK's JavaScript library (not served here): marks the page as measured.
window.omsdk = { version: "1.0-stand-in" };
